/*
 * Builds an adapter for Playlist items whose rows are laid out in code: a rounded cover image on
 * the left, with a one-line title and a program count stacked beside it. The ids given to the
 * views while building the row are the same ids `onBind` uses to find them again, so the two must
 * match. Binding fills in the texts and picks a cover image, and tapping a row opens the playlist
 * detail screen for that item's id.
 */
package com.alrelix.tv.appear.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.playlistDetail
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.support.withMSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.roundCorners
import com.alrelix.view.drawableOf
import com.alrelix.view.loadRes
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

val RecyclerView.playlistAdapter: RecyclerViewAdapter<Playlist>
    get() {
        val adapter = this.adapter<Playlist> {
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                // This drawable may be null, and in that case the hierarchy is built without a
                // placeholder image.
                val defaultCoverId =
                    drawableOf(R.drawable.default_cover_h)
                // The cover is fixed at 113 by 64 dip and pinned to the parent's top and start
                // edges. It fades in over 300 ms and is centre-cropped, so images of other shapes
                // fill the box without being stretched.
                ankoView(::SimpleDraweeView, theme = 0) {
                    id = R.id.coverId
                    hierarchy = GenericDraweeHierarchyBuilder(resources).apply {
                        setFadeDuration(300)
                        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (defaultCoverId != null) {
                            setPlaceholderImage(defaultCoverId)
                        }
                    }.build()
                    roundCorners(dip(4))
                }.lparams(dip(113), dip(64)) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = dip(13)
                }
                textView {
                    id = R.id.titleId
                    maxLines = 1
                    textSize = 15f
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.bassText
                }.lparams(matchConstraint, wrapContent) {
                    // A matchConstraint width makes the title fill the space from the cover's end
                    // to the parent's end, so long titles are cut with an ellipsis instead of
                    // overlapping.
                    topToTop = R.id.coverId
                    startToEnd = R.id.coverId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(6)
                    leftMargin = dip(9)
                }
                textView {
                    id = R.id.countId
                    textSize = 11f
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.blackSubtitle
                }.lparams(matchConstraint, wrapContent) {
                    // The count is aligned to the bottom of the cover and to the start of the
                    // title, so both text lines sit within the cover's height.
                    bottomToBottom = R.id.coverId
                    startToStart = R.id.titleId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = dip(5)
                    rightMargin = dip(13)
                }

            }
        }
        adapter.onBind { item, _, _ ->
            findViewById<TextView>(R.id.titleId).text = item.title
            // A null program list is shown as a count of 0.
            findViewById<TextView>(R.id.countId).text =
                context.getString(R.string.video_count_with, item.programs?.size ?: 0)

            val imageView = findViewById<SimpleDraweeView>(R.id.coverId)
            // Playlist cover first, then the first program's cover, then the default image
            item.horizontalCover.let {
                if (it.isNullOrEmpty()) null else it
            }?.run {
                imageView.setImageURI(this.withMSuffix())
                // Each `true` only makes its branch non-null so the elvis chain stops. If the
                // program list is null or empty, or the first program has no cover, the middle
                // branch gives null and the bundled mipmap is loaded.
                true
            } ?: run {
                item.programs?.firstOrNull()?.run {
                    horizontalCover?.takeIf { it.isNotEmpty() }?.let {
                        imageView.setImageURI(this.horizontalCover.withMSuffix())
                        true
                    }
                }
            } ?: imageView.loadRes(com.alrelix.tv.R.mipmap.play_list_cover1)
        }

        adapter.onItemClick { _, _, item ->
            context.playlistDetail(item.id)
        }

        return adapter
    }
