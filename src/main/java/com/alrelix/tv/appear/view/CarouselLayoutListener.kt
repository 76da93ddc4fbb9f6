package com.alrelix.tv.appear.view

import android.view.View
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import kotlin.math.abs

/** Carousel pages shrink with their distance from the centre; the centred page is full size. */
class CarouselLayoutListener : CarouselLayoutManager.PostLayoutListener {
    override fun transformChild(child: View, itemPositionToCenterDiff: Float, orientation: Int) {
        val scale = 1f - 0.15f * abs(itemPositionToCenterDiff).coerceAtMost(1f)
        child.scaleX = scale
        child.scaleY = scale
    }
}
