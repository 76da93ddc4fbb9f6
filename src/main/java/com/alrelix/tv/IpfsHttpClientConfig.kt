package com.alrelix.tv

import com.alrelix.http.interceptor.FilterLoggingInterceptor
import com.alrelix.tv.support.debugBlock

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object IpfsHttpClientConfig : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.run {
            J(10, TimeUnit.MINUTES)
            debugBlock {
                val logging = FilterLoggingInterceptor(predicate = predicate@{
                    val url = it.Y().j().toString()
                    // The predicate is false only for URLs containing /swarm/peers or /diag/cmds,
                    // so these two paths are filtered from logging.
                    return@predicate !(url.contains("/swarm/peers") || url.contains("/diag/cmds"))
                })
                logging.setLevel(FilterLoggingInterceptor.Level.BASIC)
                a(logging)
            }
        }
    }
}
