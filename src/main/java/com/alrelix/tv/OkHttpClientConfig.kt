/*
 * Configures the shared API client with a 30-second connect timeout, a 10-second read timeout,
 * cookies from CookieLoader, logging at BODY level inside the debug block, and then three app
 * interceptors.
 */
package com.alrelix.tv

import app.cache.interceptor.CacheInterceptor
import com.alrelix.tv.appear.activity.account.CookieLoader
import com.alrelix.http.interceptor.FilterLoggingInterceptor
import com.alrelix.tv.http.interceptor.AntiFalsifyInterceptor
import com.alrelix.tv.http.interceptor.ComplexInterceptor
import com.alrelix.tv.support.debug

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkHttpClientConfig : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.run {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            cookieJar(CookieLoader())
            debug {
                val logging = FilterLoggingInterceptor()
                logging.setLevel(FilterLoggingInterceptor.Level.BODY)
                // Logging is added before the other interceptors, so when present it sees each
                // request before they change it.
                addInterceptor(logging)
            }
            // Application interceptors run in the order they are added: cache, then anti-falsify,
            // then complex.
            addInterceptor(CacheInterceptor())
            addInterceptor(AntiFalsifyInterceptor())
            addInterceptor(ComplexInterceptor())
        }
    }
}
