package com.alrelix.view

import android.net.Uri
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** Radius (px) of the image's rounded corners. */
var SimpleDraweeView.cornerRadius: Int
    get() = hierarchy.roundingParams?.cornersRadii?.firstOrNull()?.toInt() ?: 0
    set(value) {
        hierarchy.roundingParams = RoundingParams.fromCornersRadius(value.toFloat())
    }

/** Shows the image at [url] blurred: [iterations] passes of [radius]. */
fun SimpleDraweeView.setImageURI(url: String?, iterations: Int, radius: Int) = showBlurred(Uri.parse(url.orEmpty()), iterations, radius)

/** Shows the drawable [res] blurred like [setImageURI]. */
fun SimpleDraweeView.setBackgroundResource(res: Int, iterations: Int, radius: Int) = showBlurred(UriUtil.getUriForResourceId(res), iterations, radius)

private fun SimpleDraweeView.showBlurred(uri: Uri, iterations: Int, radius: Int) {
    val request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(BlurPostProcessor(radius, context, iterations)).build()
    controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(controller).build()
}

/** Crops the Fresco image (and its placeholder) to a circle, or back to a rectangle. */
fun SimpleDraweeView.roundAsCircle(circle: Boolean) {
    hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setRoundAsCircle(circle)
}

/** Shows a drawable resource as the image. */
fun SimpleDraweeView.loadRes(resId: Int) = setActualImageResource(resId)

/** Rounds the four corners of the image (and its placeholder) by [radius] px. */
fun SimpleDraweeView.roundCorners(radius: Number) {
    hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setCornersRadius(radius.toFloat())
}
