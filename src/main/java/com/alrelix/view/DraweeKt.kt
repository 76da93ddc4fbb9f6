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
