/*
 * Configures the OkHttp client used for IPFS calls with a ten-minute read timeout and, inside the
 * debug block, a filtered logging interceptor at BASIC level.
 */
package com.alrelix.tv

import com.alrelix.http.interceptor.FilterLoggingInterceptor
import com.alrelix.tv.support.debug

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object IpfsHttpClientConfig : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.run {
            readTimeout(10, TimeUnit.MINUTES)
            debug {
                val logging = FilterLoggingInterceptor(predicate = predicate@{
                    val url = it.request().url.toString()
                    // The predicate returns false for any URL containing /swarm/peers or
                    // /diag/cmds, and true for every other URL.
                    return@predicate !(url.contains("/swarm/peers") || url.contains("/diag/cmds"))
                })
                logging.setLevel(FilterLoggingInterceptor.Level.BASIC)
                addInterceptor(logging)
            }
        }
    }
}
