/*
 * Builds, in code, the row layout for a RecyclerView adapter of DProgram items, using Anko view
 * builders instead of XML. Each row is a TelescopicLayout with two parts: a handle holding a
 * selection checkbox, and a content area holding a cover image with title, count and size labels.
 * The views are linked by ConstraintLayout ids, so the labels are placed relative to the cover, to
 * the title and to each other.
 */
package com.alrelix.tv.appear.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.DProgram
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.anko.adapter
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * This is a custom getter with no backing field, so every read of the property runs the adapter
 * call again and nothing is cached on the RecyclerView.
 */
val RecyclerView.downloadCompletedAdapter: RecyclerViewAdapter<DProgram>
    get() = adapter<DProgram> {
        // Every row has a fixed height of 72dp. The 36dp handleLength sets how much space the
        // handle part is given.
        ankoView({ ctx -> TelescopicLayout(ctx) }, 0) {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(72))
            id = R.id.telescopicId
            leftPadding = dip(16)
            handleLength = dip(36)
            handle {
                checkBox {
                    isChecked = false
                    gravity = Gravity.CENTER
                    leftPadding = dip(4)
                    rightPadding = dip(4)
                    // Clearing buttonDrawable removes the platform checkbox graphic. The state
                    // list below replaces it and chooses an image by the Boolean passed to
                    // addState; the bounds block sizes that image to 20×20dp.
                    buttonDrawable = null
                    setDrawable(stateListDrawable {
                        addState(drawableOf(R.drawable.ic_choose_nor), false)
                        addState(drawableOf(R.drawable.ic_choose_up), true)
                    }, 0) { setBounds(0, 0, dip(20), dip(20)) }
                }
            }
            content {
                constraintLayout {
                    rightPadding = dip(16)
                    // The Fresco hierarchy fades images in over 300ms and crops them to fill the
                    // 89×50dp frame. The placeholder is set only when drawableOf returns non-null.
                    ankoView({ ctx -> SimpleDraweeView(ctx) }, 0) {
                        val drawable = context.drawableOf(R.mipmap.default_cover)
                        val builder = GenericDraweeHierarchyBuilder(context.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        drawable?.also { builder.setPlaceholderImage(it) }
                        hierarchy = builder.build()
                        id = R.id.coverId
                    }.lparams(dip(89), dip(50)) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    textView {
                        id = R.id.titleId
                        text = "触及真心"
                        textSize = 14f
                        lines = 1
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                        rightPadding = dip(4)
                        textColorResource = R.color.bassText
                    }.lparams(matchConstraint, wrapContent) {
                        startToEnd = R.id.coverId
                        endToStart = R.id.sizeId
                        topToTop = R.id.coverId
                        topMargin = dip(10)
                        leftMargin = dip(4)
                    }
                    // The count label sits directly under the title and shares its start edge, so
                    // it moves whenever the title moves.
                    textView {
                        id = R.id.countId
                        text = "3个视频"
                        textSize = 11f
                        textColorResource = R.color.midrangeText
                    }.lparams {
                        startToStart = R.id.titleId
                        topToBottom = R.id.titleId
                    }
                    textView {
                        id = R.id.sizeId
                        text = "500M"
                        textSize = 11f
                        textColorResource = R.color.midrangeText
                    }.lparams {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = R.id.titleId
                        bottomToBottom = R.id.titleId
                        rightMargin = dip(16)
                    }
                }
            }
        }
    }
