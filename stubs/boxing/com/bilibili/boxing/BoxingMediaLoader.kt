// Stands in for Boxing (bilibili; not served by Maven Central): holders of the app's image loader and cropper.
package com.bilibili.boxing

import com.bilibili.boxing.loader.IBoxingCrop
import com.bilibili.boxing.loader.IBoxingMediaLoader

class BoxingMediaLoader private constructor() {
    var loader: IBoxingMediaLoader? = null
        private set

    fun init(loader: IBoxingMediaLoader) {
        this.loader = loader
    }

    companion object {
        private val instance = BoxingMediaLoader()
        @JvmStatic
        fun getInstance() = instance
    }
}

class BoxingCrop private constructor() {
    var crop: IBoxingCrop? = null
        private set

    fun init(crop: IBoxingCrop) {
        this.crop = crop
    }

    companion object {
        private val instance = BoxingCrop()
        @JvmStatic
        fun getInstance() = instance
    }
}
