/*
 * Builds a RecyclerView adapter through an extension property whose getter runs again on every
 * read. The row layout is a ConstraintLayout assembled in code with Anko. A cover image, a check
 * box and two text views are placed relative to one another by resource id. The title's end edge
 * depends on the check box, and the number text sits below the title.
 */
package com.alrelix.tv.appear.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.textView

// Rows show a playlist's cover, title, number text and a selection check box.
val RecyclerView.collectPlaylistAdapter: RecyclerViewAdapter<Playlist>
    get() = adapter {
        constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Resolved once per row, before the image view is created. It can be null, so the
            // placeholder is set only when a drawable was found.
            val defaultCover = drawableOf(R.drawable.default_cover_h)
            val imageContext = AnkoInternals.getContext(this)
            ankoView({
                SimpleDraweeView(imageContext).apply {
                    val hierarchyBuilder = GenericDraweeHierarchyBuilder(imageContext.resources)
                    // Loaded images fade in over 300 ms and are centre-cropped to fill the 16:9
                    // frame.
                    hierarchyBuilder.setFadeDuration(300)
                    hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (defaultCover != null) {
                        hierarchyBuilder.setPlaceholderImage(defaultCover)
                    }
                    hierarchy = hierarchyBuilder.build()
                }
            }, 0) {
                id = R.id.imageId
            }.lparams(context.dip(87), 0) {
                dimensionRatio = "16:9"
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = context.dip(17)
            }
            // With matchConstraint width, the title stretches between the image and the check box,
            // so long titles end in an ellipsis instead of running under the box. checkId is
            // referenced before the box is added, which works because ConstraintLayout resolves
            // constraints by id at layout time.
            textView {
                id = R.id.titleId
                textSize = 12f
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColorResource(R.color.bassText)
            }.lparams(matchConstraint, ViewGroup.LayoutParams.WRAP_CONTENT) {
                startToEnd = R.id.imageId
                topToTop = R.id.imageId
                endToStart = R.id.checkId
                leftMargin = context.dip(9)
                topMargin = context.dip(5)
            }
            textView {
                id = R.id.numberId
                textSize = 12f
                maxLines = 1
                setTextColorResource(R.color.midrangeText)
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Shares the image anchor and the 9dp margin with the title, so the two texts stay
                // left-aligned.
                startToEnd = R.id.imageId
                topToBottom = R.id.titleId
                leftMargin = context.dip(9)
                topMargin = context.dip(2)
            }
            checkBox {
                id = R.id.checkId
                isChecked = false
                setPadding(context.dip(8), context.dip(8), context.dip(8), context.dip(8))
                buttonDrawable = stateListDrawable {
                    addState(drawableOf(R.drawable.ic_choose_nor), false)
                    addState(drawableOf(R.drawable.ic_choose_up), true)
                }
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Tying both top and bottom to the image centres the box vertically on the cover,
                // whatever height the ratio gives it.
                topToTop = R.id.imageId
                bottomToBottom = R.id.imageId
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = context.dip(8)
            }
        }
    }
