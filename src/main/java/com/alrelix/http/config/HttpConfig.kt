/*
 * Keeps three builder callbacks and builds Gson, OkHttpClient and Retrofit from them on first
 * access, caching each one. init replaces the callbacks and drops the cached objects, so the next
 * access rebuilds them with the new settings.
 */
package com.alrelix.http.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's one http setup: the configs given to init shape the shared Gson, OkHttpClient and
 * Retrofit, which are built on first use.
 */
object HttpConfig {
    private var gsonConfig: (GsonBuilder) -> Unit = {}
    private var okHttpConfig: (OkHttpClient.Builder) -> Unit = {}
    private var retrofitConfig: (Retrofit.Builder) -> Unit = {}

    fun init(gson: (GsonBuilder) -> Unit, okHttp: (OkHttpClient.Builder) -> Unit, retrofit: (Retrofit.Builder) -> Unit) {
        gsonConfig = gson
        okHttpConfig = okHttp
        retrofitConfig = retrofit
        _gson = null
        _client = null
        _retrofit = null
    }

    private var _gson: Gson? = null
    private var _client: OkHttpClient? = null
    private var _retrofit: Retrofit? = null

    val gson: Gson
        get() = _gson ?: GsonBuilder().also(gsonConfig).create().also { _gson = it }
    val client: OkHttpClient
        get() = _client ?: OkHttpClient.Builder().also(okHttpConfig).build().also { _client = it }
    /**
     * Retrofit.Builder.build needs a base URL, so the Retrofit config must set one; the shared
     * client is attached only through that config, for example setupRetrofit.
     */
    val retrofit: Retrofit
        get() = _retrofit ?: Retrofit.Builder().also(retrofitConfig).build().also { _retrofit = it }
}
