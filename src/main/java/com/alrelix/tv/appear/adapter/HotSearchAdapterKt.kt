/*
 * Builds a RecyclerView adapter for Program items in which each cell is a cover image with a
 * one-line title under it and a small state label laid over the bottom of the cover. The Anko
 * layout block creates the views and gives them ids, and onBind later looks them up by those same
 * ids, so the ids in both halves must stay in step. The getter calls adapter and applies the bind
 * and click handlers each time the property is read. A click opens the program's detail screen
 * with the origin "search_hot".
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.cornerRadius
import com.alrelix.view.drawableOf
import com.alrelix.view.roundCorners
import com.alrelix.view.visible
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

val RecyclerView.hotSearchAdapter: RecyclerViewAdapter<Program>
    get() = adapter<Program> { viewType ->
            constraintLayout {
                // drawableOf can give null, so the placeholder below is set only when the drawable
                // resolves; otherwise the hierarchy has no placeholder.
                val default = drawableOf(R.drawable.default_cover_v)
                simpleDraweeView {
                    // The hierarchy fades images in over 300 ms and centre-crops them so they fill
                    // the cover's fixed-ratio box.
                    val hierarchy = GenericDraweeHierarchyBuilder(context.resources)
                            .setFadeDuration(300)
                            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            .apply {
                                default?.run {
                                    setPlaceholderImage(default)
                                }
                            }
                            .build()
                    this.hierarchy = hierarchy
                    id = R.id.coverId
                    cornerRadius = dip(4)
                }.lparams(matchConstraint, 0) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    // With width matchConstraint and height 0, the ratio works out the height from
                    // the width: a cell 80dp wide gets a cover 100dp tall.
                    dimensionRatio = "8:10"
                }

                textView {
                    id = R.id.titleId
                    textSize = 16f
                    maxLines = 1
                    gravity = Gravity.CENTER
                    textColorResource = R.color.bassText
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(matchConstraint, wrapContent) {
                    // The title sits under the cover and takes its width, so the title always
                    // lines up with the image above it.
                    topToBottom = R.id.coverId
                    startToStart = R.id.coverId
                    endToEnd = R.id.coverId
                    topMargin = dip(4)
                }

                textView {
                    id = R.id.stateId
                    textColorResource = R.color.white
                    textSize = 11f
                    rightPadding = dip(4)
                    gravity = Gravity.END
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    bottomPadding = dip(2)
                    // The gradient runs from grey at the bottom edge to transparent at the top, so
                    // the white label text has grey behind it.
                    background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                            intArrayOf(0xff999999.toInt(), Color.TRANSPARENT)
                    ).apply {
                        cornerRadius = dip(4).toFloat()
                    }
                }.lparams(matchConstraint, wrapContent) {
                    // The label is pinned to the cover's bottom edge and takes its width, so it
                    // covers the lower part of the image, not the title.
                    bottomToBottom = R.id.coverId
                    startToStart = R.id.coverId
                    endToEnd = R.id.coverId
                }

            }
        }.apply {
            onBind { item, _, _ ->
                findViewById<SimpleDraweeView>(R.id.coverId).let {
                    it.setImageURI(item.verticalCover.withSSuffix())
                }
                findViewById<TextView>(R.id.titleId).let {
                    it.text = item.title
                }
                findViewById<TextView>(R.id.stateId).let {
                    // The label shows only for serial programs whose updateState is not zero. A
                    // serial with updateState 3 shows an empty label, since the when below maps
                    // only 1 and 2.
                    it.visible(item.updateState != 0 && item.isSerial)
                    // A state of 1 fills program_updating with resourceCount, and 2 fills
                    // all_episode_count with episodesCount.
                    it.text = when (item.updateState) {
                        1 -> {
                            it.context.getString(R.string.program_updating, item.resourceCount)
                        }
                        2 -> {
                            it.context.getString(R.string.all_episode_count, item.episodesCount)
                        }
                        else -> ""
                    }
                }
            }
            onItemClick { _, _, program ->
                this@hotSearchAdapter.context.programDetail(program.id, origin = "search_hot")
            }
        }
