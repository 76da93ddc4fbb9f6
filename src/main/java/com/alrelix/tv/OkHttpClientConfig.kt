package com.alrelix.tv

import app.cache.interceptor.CacheInterceptor
import com.alrelix.http.CookieLoader
import com.alrelix.http.interceptor.FilterLoggingInterceptor
import com.alrelix.tv.http.interceptor.AntiFalsifyInterceptor
import com.alrelix.tv.http.interceptor.ComplexInterceptor
import com.alrelix.tv.support.debugBlock

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkHttpClientConfig : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.run {
            c(30, TimeUnit.SECONDS)
            d(10, TimeUnit.SECONDS)
            e(CookieLoader())
            // Logging is wired through debugBlock and, when it runs, is added before the cache,
            // anti-falsify and complex interceptors.
            debugBlock {
                val logging = FilterLoggingInterceptor()
                logging.setLevel(FilterLoggingInterceptor.Level.BODY)
                a(logging)
            }
            // These three are added in fixed order on every build.
            a(CacheInterceptor())
            a(AntiFalsifyInterceptor())
            a(ComplexInterceptor())
        }
    }
}
