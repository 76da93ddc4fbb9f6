/*
 * Builds the right-hand part of a download row inside a given constraint layout: a fixed-size
 * cover on the left, a one-line title beside it, a small size label at the right end of the title
 * line and a description under the title. ItemBinder later finds these views by coverId, titleId,
 * sizeId and aboutId, so those ids must stay in step with its lookups. The title's width is
 * bounded by the cover on one side and the size label on the other, so a long title is shortened
 * instead of pushing the label away.
 */
package com.alrelix.tv.appear.activity.download

import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.color
import com.alrelix.view.drawableOf
import com.facebook.drawee.drawable.ScalingUtils
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.lines
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

// Cover, title, size and description of a downloaded item.
object ContentLayoutFactory : (_ConstraintLayout) -> ConstraintLayout {
    override fun invoke(container: _ConstraintLayout): ConstraintLayout =
        with(container) {

            constraintLayout {
                rightPadding = dip(16)

                // The context is taken from this layout so that the Drawee view and its hierarchy
                // are built from the same resources.
                val coverContext = AnkoInternals.getContext(this)
                val placeholder = coverContext.drawableOf(R.mipmap.default_cover)
                ankoView({ SimpleDraweeView(coverContext) }, 0) {
                    // Images fade in over 300 ms and are centre-cropped to fill the 89 by 50 dp
                    // frame.
                    hierarchy = GenericDraweeHierarchyBuilder(coverContext.resources).apply {
                        setFadeDuration(300)
                        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        // The placeholder is set only when the mipmap resolved to a drawable;
                        // otherwise the builder keeps its own default.
                        if (placeholder != null) {
                            setPlaceholderImage(placeholder)
                        }
                    }.build()
                    id = R.id.coverId
                }.lparams(width = dip(89), height = dip(50)) {
                    // Anchored to the parent's left, top and bottom, so the cover is centred
                    // vertically in the row.
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                textView {
                    id = R.id.titleId
                    // ItemBinder replaces this text with the program title on every bind.
                    text = "触及真心"
                    textSize = 14f
                    textColorResource = R.color.bassText
                    lines = 1
                    // A middle ellipsis keeps both the start and the end of a long title visible
                    // on its single line.
                    ellipsize = TextUtils.TruncateAt.MIDDLE

                    rightPadding = dip(4)
                }.lparams(width = matchConstraint, height = wrapContent) {
                    // With matchConstraint width, the title fills exactly the gap between the
                    // cover's right edge and the size label's left edge.
                    leftToRight = R.id.coverId
                    rightToLeft = R.id.sizeId
                    topToTop = R.id.coverId

                    // The title's top is aligned with the cover's top and moved 4 dp down.
                    topMargin = dip(4)
                    leftMargin = dip(4)
                }

                textView {
                    id = R.id.sizeId
                    textSize = 9f
                    textColor = 0xff8c8c8c.toInt()
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Centred on the title line and pinned to the right edge: 16 dp of margin plus
                    // the layout's 16 dp right padding puts the label 32 dp from the outer edge.
                    topToTop = R.id.titleId
                    bottomToBottom = R.id.titleId
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

                    rightMargin = dip(16)
                }

                textView {
                    id = R.id.aboutId
                    textSize = 12f
                    textColorResource = R.color.midrangeText
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Starts at the title's left edge, not the cover's, so the description lines
                    // up with the title text 8 dp below it.
                    topToBottom = R.id.titleId
                    leftToLeft = R.id.titleId

                    topMargin = dip(8)
                }
            }
        }
}
