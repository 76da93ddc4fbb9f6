package com.alrelix.view

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/** Crops the Fresco image (and its placeholder) to a circle, or back to a rectangle. */
fun SimpleDraweeView.roundAsCircle(circle: Boolean) {
    hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setRoundAsCircle(circle)
}

/** Shows a drawable resource as the image. */
fun SimpleDraweeView.loadRes(resId: Int) = setActualImageResource(resId)
