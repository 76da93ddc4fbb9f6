/*
 * Passes a request on untouched when the level is NONE or the predicate rejects it. Otherwise it
 * logs the method and URL, then the response code and elapsed milliseconds. At BODY it also logs
 * both bodies. The level starts at NONE.
 */
package com.alrelix.http.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs the requests that the predicate lets through: their lines at BASIC, and their bodies too
 * at BODY.
 */
class FilterLoggingInterceptor(private val predicate: (Interceptor.Chain) -> Boolean = { true }) : Interceptor {
    enum class Level { NONE, BASIC, BODY }

    private var level = Level.NONE

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE || !predicate(chain)) return chain.proceed(request)
        Log.d(TAG, "--> ${request.method} ${request.url}")
        if (level == Level.BODY) request.body?.let { Log.d(TAG, Buffer().also(it::writeTo).readUtf8()) }
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1,000,000 give whole milliseconds; for example, 2,500,000 ns logs
        // 2ms.
        Log.d(TAG, "<-- ${response.code} ${request.url} (${(System.nanoTime() - start) / 1000000}ms)")
        // peekBody reads a copy, so the caller can still consume the response body.
        if (level == Level.BODY) Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        return response
    }

    private companion object {
        const val TAG = "http"
    }
}
