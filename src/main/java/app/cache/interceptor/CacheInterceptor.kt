/*
 * An OkHttp interceptor that caches responses for Retrofit calls whose method carries an enabled
 * CacheEnabled annotation. It builds an MD5 key from the HTTP method, path segments, query params,
 * body, current user name and a fixed version string. With network available it proceeds normally
 * and stores the decoded text of successful bodies on disk under that key. Without network it
 * never calls the chain and answers from disk, or with a JSON failure message. All other requests
 * pass through unchanged.
 */
package app.cache.interceptor

import app.cache.annotation.CacheEnabled
import com.alrelix.http.appendBody
import com.alrelix.http.appendParams
import com.alrelix.http.isReadable
import app.util.Log2
import app.util.md5Hex
import com.alrelix.rely.disk
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.currentUser
import com.alrelix.tv.ipfs.isNetworkAvailable
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.GzipSource
import retrofit2.Invocation
import java.util.Locale

class CacheInterceptor : Interceptor {

    private val tag = "ReadCache"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Requests not built by Retrofit carry no Invocation tag, so they are never cached.
        val inv = request.tag(Invocation::class.java) ?: return chain.proceed(request)
        val method = inv.method()
        val cache = method.annotations.firstOrNull { annotation ->
            annotation is CacheEnabled
        } as? CacheEnabled ?: return chain.proceed(request)
        if (!cache.able) {
            return chain.proceed(request)
        }

        // 缓存键：请求方法、路径、参数、请求体、用户名和版本号
        val sb = StringBuilder(request.method.uppercase(Locale.getDefault()))
        sb.append("/")
        val url = request.url
        url.pathSegments.forEach { sb.append("$it/") }
        sb.appendParams(url)
        sb.appendBody(request.body)
        // Keying by user name keeps each account's cached data apart; "local" is used when nobody
        // is logged in.
        sb.append(currentUser()?.username ?: "local")
        // Because this string is part of the key, changing it leaves every older entry
        // unreachable.
        sb.append("2.0.3")
        Log2.debugOn("cachekey:$sb", tag)

        val cacheKey = sb.toString().md5Hex()

        val response : Response
        if (app.isNetworkAvailable()) {
            //有网络时重新请求，并缓存本次数据
            response = chain.proceed(request)
            try {
                val body = response.body
                if (body != null && response.isSuccessful) {
                    val contentLength = body.contentLength()
                    val source = body.source()
                    // Buffering the whole body lets it be read here through clones while the
                    // caller can still consume the original stream.
                    source.request(Long.MAX_VALUE)
                    var buffer = source.buffer
                    val isGzipped = "gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)
                    if (isGzipped) {
                        // Decompresses a clone so the compressed bytes in the source buffer stay
                        // intact for the caller.
                        GzipSource(buffer.clone()).use { gzippedResponseBody ->
                            buffer = Buffer().apply {
                                writeAll(gzippedResponseBody)
                            }
                        }
                    }
                    val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                    // contentLength is -1 when the length is unknown, so only an explicit zero
                    // length skips storing.
                    if (buffer.isReadable() && contentLength != 0L) {
                        try {
                            val responseStr = buffer.clone().readString(charset)
                            Log2.debugOn("responseStr:$responseStr", tag)
                            app.disk(cacheKey, responseStr)
                        } catch (e: Throwable) {
                            // If reading or writing fails, the entry is removed so older text for
                            // this key is not served later.
                            disk.delete(app, cacheKey)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure while caching is swallowed; the network response is still returned.
                e.printStackTrace()
            }
        } else {
            //网络不可用时取出之前的缓存数据构建新的响应体，没有缓存时返回无网络的提示
            val noNetworkStr = app.getString(R.string.no_network_currently, *emptyArray<Any>())
            val cacheValue = try {
                app.disk(cacheKey) as? String
            } catch (e: Throwable) {
                null
            }.takeIf {
                !it.isNullOrEmpty()
            } ?: "{\"success\":false,\"message\":\"$noNetworkStr\",\"code\":504}"
            Log2.debugOn("cacheValue:$cacheValue", tag)
            // The built response is always status 200, even for the fallback message, whose JSON
            // body carries code 504 instead.
            response = Response.Builder()
                .code(200)
                .addHeader("Content-Type", "application/json")
                .body(cacheValue.toResponseBody("application/json".toMediaTypeOrNull()))
                .message("OK")
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .build()
        }
        Log2.debugOn("cacheDone", tag)
        return response
    }
}
