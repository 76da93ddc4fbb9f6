/*
 * Creates a SimpleDraweeView cell for a RecyclerView inside an Anko layout, with a fading,
 * center-cropped image hierarchy and click feedback.
 */
package com.alrelix.tv.appear.view.dialog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.enableClickFeedback
import com.alrelix.view.drawableOf
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

object ColorCellFactory : (AnkoContext<ViewGroup>, Int) -> SimpleDraweeView {

    override fun invoke(ctx: AnkoContext<ViewGroup>, pos: Int): SimpleDraweeView {
        val ctx0 = AnkoInternals.getContext(ctx)
        // The drawable may be null; then the hierarchy gets no placeholder.
        val errDrawable = ctx0.drawableOf(R.drawable.default_cover)
        // ankoView builds the view through the factory lambda, runs the block on it and adds it to
        // ctx; theme 0 applies no extra theme.
        return ctx.ankoView({ SimpleDraweeView(ctx0) }, 0) {
            hierarchy = GenericDraweeHierarchyBuilder(resources)
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .apply {
                        errDrawable?.let { setPlaceholderImage(it) }
                    }.build()
            enableClickFeedback(true)
            // A 2dp inset on each side leaves 16 - 2 - 2 = 12dp for the image.
            val padding = dip(2)
            setPadding(padding, padding, padding, padding)
            // RecyclerView.LayoutParams are needed because the parent is a RecyclerView; the right
            // margin separates neighbouring cells.
            layoutParams = RecyclerView.LayoutParams(dip(16), dip(16)).apply {
                rightMargin = dip(9)
            }
        }
    }
}
