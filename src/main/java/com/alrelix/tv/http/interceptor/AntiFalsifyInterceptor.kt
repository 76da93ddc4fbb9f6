/*
 * Signs requests made through Retrofit methods that carry a CacheKey annotation, so the server can
 * check that they were not changed. It picks a key from the annotation, or else from an MD5 of the
 * app signature cached in SettingStore. It then takes an MD5 over the method, URL parameters,
 * body, timestamp, key and a fixed suffix. The result goes out in the Serial-Number and Timestamp
 * headers. Requests without the annotation pass through unchanged.
 */
package com.alrelix.tv.http.interceptor

import com.alrelix.rely.signature
import com.alrelix.rely.signrecord
import com.alrelix.tv.app
import app.cage.SettingStore
import app.cache.annotation.CacheKey
import com.alrelix.http.appendBody
import com.alrelix.http.appendParams
import app.util.Log2
import app.util.currentMillis
import app.util.md5Hex
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException

class AntiFalsifyInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val invocation = request.tag(Invocation::class.java)
        if (invocation != null) {
            invocation.method()?.let { invokee ->
                val annotation = invokee.annotations.find { it is CacheKey }
                if (annotation != null && annotation is CacheKey) {
                    val builder = request.newBuilder()
                    // An empty or null annotation key falls back to the app signature digest. It
                    // is computed once and stored under a setting name, so later calls reuse the
                    // stored value.
                    val key = annotation.key.takeIf { it.isNullOrEmpty().not() }
                        ?: run {
                            //未缓存签名时由应用签名计算
                            var proof = SettingStore.getSettingOrDefault("signature_2.0.3", "")
                            if (proof.isNullOrEmpty()) {
                                proof = app.signature.md5Hex()
                                SettingStore.putSetting("signature_2.0.3", proof)
                            } else {
                                // The timestamp is refreshed only on this branch. When the
                                // annotation supplies a key, signrecord keeps whatever value it
                                // already holds.
                                signrecord = currentMillis()
                            }
                            proof
                        }
                    val stamp = signrecord.toString()
                    // The order of the pieces is part of the signature: reordering them or
                    // changing the fixed suffix changes the digest.
                    val requestSign = StringBuilder().let { sb ->
                        val url = request.url
                        Log2.debugOn(url, "AntiFalsify")
                        sb.append(request.method)
                        sb.appendParams(url)
                        sb.appendBody(request.body)
                        sb.append(stamp)
                        sb.append(key)
                        sb.append("2.0.3")
                        sb.toString()
                    }
                    val serialNumber = requestSign.md5Hex()
                    Log2.debugOn("serialNumber:$serialNumber", "AntiFalsify")
                    builder.addHeader("Serial-Number", serialNumber)
                    builder.addHeader("Timestamp", stamp)
                    request = builder.build()
                }
            }
        }
        return chain.proceed(request)
    }

}
