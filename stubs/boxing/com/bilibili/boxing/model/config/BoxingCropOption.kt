// Stands in for Boxing (bilibili; not served): the crop settings, an output uri and an aspect ratio.
package com.bilibili.boxing.model.config

import android.net.Uri

class BoxingCropOption(val destination: Uri) {
    var aspectRatioX = 0f
        private set
    var aspectRatioY = 0f
        private set
    var maxWidth = 0
    var maxHeight = 0

    fun aspectRatio(x: Float, y: Float): BoxingCropOption {
        aspectRatioX = x
        aspectRatioY = y
        return this
    }
}
