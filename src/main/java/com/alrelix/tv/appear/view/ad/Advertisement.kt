package com.alrelix.tv.appear.view.ad

import api.AdApi
import com.alrelix.http.createService
import com.alrelix.tv.model.entity.Advertising
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Ads by type: AdChainFactory loads them into [mediaMap] and hands them to the registered [callback]. */
object Advertisement {

    interface AdCallback {
        fun getType(): Int
        fun onAds(data: List<Advertising>)
        fun clear() {}
    }

    val api: AdApi by lazy { createService(AdApi::class) }
    val mediaMap = mutableMapOf<Int, ArrayList<Advertising>>()
    var callback: AdCallback? = null
    private val client by lazy { OkHttpClient() }

    /** The ad with the highest weight, or null for an empty list. */
    fun selectAd(data: List<Advertising>): Advertising? = data.maxByOrNull { it.weight }

    /** With [isCover] only the ads that carry a media path. */
    fun filterAds(list: List<Advertising>, isCover: Boolean): List<Advertising> =
        if (isCover) list.filter { !it.adMaterial?.path.isNullOrEmpty() } else list

    /** Saves a video ad's media in AdMediasDir once; returns the local file. */
    fun download(path: String): File? {
        val dir = AdMediasDir() ?: return null
        val file = File(dir, path.hashCode().toString(16))
        if (file.exists()) return file
        client.newCall(Request.Builder().url(path).build()).execute().use { response ->
            val body = response.body ?: return null
            if (!response.isSuccessful) return null
            val tmp = File(dir, file.name + ".tmp")
            tmp.outputStream().use { body.byteStream().copyTo(it) }
            if (!tmp.renameTo(file)) return null
        }
        return file
    }

    /** Shows cached ads of the callback's type at once, else loads them. */
    fun register(observer: AdCallback) {
        callback = observer
        val cached = mediaMap[observer.getType()]
        if (cached.isNullOrEmpty()) AdChainFactory().call(pair = *arrayOf("type" to observer.getType()))
        else observer.onAds(cached)
    }

    fun unregister(observer: AdCallback) {
        if (callback === observer) callback = null
    }

    fun reset() {
        mediaMap.clear()
        callback = null
    }
}
