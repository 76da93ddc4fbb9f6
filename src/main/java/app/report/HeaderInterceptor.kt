package app.report

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every report request with the app version, user agent and device serial number.
 */
class HeaderInterceptor(private val version: String, private val userAgent: String, private val serialNumber: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Client-Type", "app")
            .header("Version", version)
            .header("User-Agent", userAgent)
            .header("Device-ID", serialNumber)
            .build()
    )
}
