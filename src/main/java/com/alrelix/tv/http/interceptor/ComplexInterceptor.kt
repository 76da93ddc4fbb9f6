/*
 * Applies shared behaviour to every API call. It adds client headers and may move the request to
 * another host from ApiHost, retrying on failure. If a logged-in response reports 401, it logs the
 * user out. A 413 becomes a JSON error body. Timing and outcome are then reported to StatService.
 * Steps run in a fixed order: headers, host switching and retry, logout check, 413 rewrite, then
 * monitoring.
 */
package com.alrelix.tv.http.interceptor

import com.alrelix.http.gson
import com.alrelix.tv.R
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.app
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.logout
import com.alrelix.tv.model.Argument
import com.tencent.stat.StatAppMonitor
import com.tencent.stat.StatService
import app.support.AppSettings
import app.util.Log2
import app.util.currentMillis
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.nio.charset.Charset

class ComplexInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val startMillis = currentMillis()
        // An exception thrown here propagates before any monitor report is built, so failed
        // network calls are not reported.
        val response = chain.baseInterceptor()
            .errorCodeInterceptor()
        chain.request().also {
            StatAppMonitor("[" + it.method + "]" + it.url.toString()).let { appMonitor ->
                try {
                    appMonitor.millisecondsConsume = currentMillis() - startMillis
                    appMonitor.returnCode = response.code
                    // A 2xx response marked offline in the Request-Failured header still counts as
                    // a failure, with result type 2.
                    if (response.isSuccessful && response.headers["Request-Failured"] != "offline") {
                        //成功
                        appMonitor.resultType = 0
                    } else {
                        //失败
                        appMonitor.resultType = 2
                    }
                } catch (e: Exception) {
                    //异常
                    appMonitor.resultType = 1
                }
                appMonitor
            }.also {
                StatService.reportAppMonitorStat(app, it)
            }
        }
        return response
    }

    private fun Interceptor.Chain.baseInterceptor(): Response {
        val request = request().newBuilder()
            .let {
                it.header("Client-Type", "app")
                it.header("User-Agent", AppSettings.userAgent)
                // A missing cached serial number sends an empty Device-ID header, not no header.
                it.header("Device-ID", AppSettings.getCachedSerialNumber() ?: "")
                it.build()
            }
        request.headers.forEach {
            Log2.debug("key= ${it.first} value =${it.second}", "headerTag")
        }
        return timeoutInterceptor(request).logoutInterceptor()
    }

    private fun Response.errorCodeInterceptor(): Response {
        // Replaces the body with a JSON error that uses a localized message and keeps the original
        // content type. The old body is closed to release the connection.
        return if (code == 413) {
            val s = app.getString(R.string.file_size_too_big)
            val dd = ResponseBody.create(
                body?.contentType(), "{\"success\":false, \"message\":\"$s\",\"code\":413}"
            )
            body?.close()
            newBuilder().body(dd).build()
        } else this
    }

    private fun Response.logoutInterceptor(): Response {
        // runCatching swallows any read or JSON parse error, so the check never fails the request.
        if (isLoggedIn()) runCatching {

            val string = body
            val contentLength: Long = string?.contentLength() ?: 0
            val source: BufferedSource? = string?.source()
            // Loads the whole body into the source buffer. Reading a clone of that buffer leaves
            // the original body readable for later consumers.
            source?.request(Long.MAX_VALUE)
            val buffer: Buffer? = source?.buffer

            // A response without a Content-Type gives a null charset and skips the check. UTF-8 is
            // used only when the type names no charset.
            val charset: Charset? =
                (string?.contentType()?.charset(Charset.forName("UTF-8")))

            // An unknown length (-1) still passes. Only an explicit zero length skips.
            if (contentLength != 0L && charset != null && buffer != null) {
                val clone: Buffer? = buffer.clone()
                val res: String? = clone?.readString(charset)
                if (res != null) run {
                    // A cheap text search for "401" avoids parsing every body. Only bodies that
                    // contain it are parsed as Argument and checked for code 401.
                    val result: String? = if (res.contains("401") == true) {
                        res
                    } else null
                    if (result != null)
                        if (gson.fromJson(result, Argument::class.java).code == 401) {
                            logout(app)
                        }
                }

            }
        }
        return this
    }

    fun Interceptor.Chain.timeoutInterceptor(request: Request): Response {
        // The first attempt may already go to a host other than the one in the request, via
        // ApiHost.replaceHost.
        var mRequest = switchAbleHost(request)
        var response = runCatching { proceed(mRequest) }
        var baseUrl = mRequest.url.toString()
        val maxRetries: Int = ApiHost.retryLimit()
        var retryNum: Int = 0
        var result: Response? = null
        var errorCode: Int = -1
        while (true) {
            if (response.isSuccess) {
                result = response.getOrNull()
                if (result != null) {
                    errorCode = result.code
                    if (result.isSuccessful.not()) {
                        // A status of 500, 413 or 401 stops retrying at once and is returned as
                        // is. Other error statuses are closed and retried on the next host.
                        when (result.code) {
                            //500-服务器错误 413 requestBody过大
                            500, 413 -> {
                                break
                            }
                            //未认证的token
                            401 -> {
                                break
                            }
                            else -> {
                                if (retryNum > maxRetries) {
                                    break
                                }
                                result.close()
                                result = null
                            }
                        }
                    } else {
                        break
                    }
                }
            }
            // With a retry limit of 2, the calls run at retryNum 0, 1, 2 and 3. The fourth failure
            // breaks here, so there are at most four attempts. A non-success response from the
            // last attempt is returned, not closed.
            if (retryNum > maxRetries) {
                break
            }
            val host: String? = ApiHost.nextHost(baseUrl)
            // Running out of hosts resets ApiHost and throws the last call's exception, or an
            // IOException when the last call returned an error status.
            if (host == null) {
                ApiHost.resetHost()
                Log2.debug("errorCode:$errorCode", "ApiHost")
                throw response.exceptionOrNull() ?: IOException("No host available!")
            }
            baseUrl = host
            // The whole URL is replaced by the string from nextHost.
            mRequest = mRequest.newBuilder().url(baseUrl).build()
            Log2.debug("Request is not successful - $retryNum", "ApiHost")
            retryNum++
            response = runCatching { proceed(mRequest) }
        }
        // A null result means the last attempt threw or was closed. getOrThrow then rethrows that
        // attempt's exception.
        return result ?: response.getOrThrow()
    }

    //进行host切换
    private fun switchAbleHost(request: Request): Request {
        var mRequest = request
        val oldUrl = request.url.toString()
        val newUrl = ApiHost.replaceHost(oldUrl)
        if (oldUrl != newUrl) {
            mRequest = mRequest.newBuilder().url(newUrl).build()
        }

        return mRequest
    }
}
