/*
 * Tests CacheInterceptor through a Retrofit client talking to a local HTTP server, using
 * Robolectric shadows to mark every network as disconnected. The first test checks two things
 * offline: a request answered before comes back from the store, and one never stored gets a 200
 * response whose body holds code 504. It also checks that the server was hit only once. The second
 * test checks that a 500 from the server does not replace the stored answer.
 */
package app.cache.interceptor

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.cache.annotation.CacheEnabled
import com.alrelix.tv.app
import okhttp3.OkHttpClient
import java.net.Proxy
import okhttp3.ResponseBody
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

@RunWith(RobolectricTestRunner::class)
class CacheInterceptorTest {

    interface Api {
        @CacheEnabled
        @GET("programs")
        fun programs(@Query("page") page: Int): Call<ResponseBody>
    }

    /** A local server answering every request with the status and body that [answer] gives. */
    private fun serve(answer: () -> Pair<Int, String>) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Every path is answered. Closing the exchange's body stream after writing ends the
        // response.
        createContext("/") { ex ->
            val (status, body) = answer()
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    private fun api(server: HttpServer): Api {
        // NO_PROXY keeps requests to the loopback server from going through any configured proxy.
        val client = OkHttpClient.Builder().proxy(Proxy.NO_PROXY).addInterceptor(CacheInterceptor()).build()
        // The server was created on port 0, so the system picked a free port, which is read back
        // here for the base URL.
        return Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/").client(client).build().create(Api::class.java)
    }

    @Test
    fun offlineAnswersFromStoreOrWith504() {
        val json = """{"success":true,"data":[1,2]}"""
        var requests = 0
        val server = serve { requests++; 200 to json }
        val api = api(server)

        assertEquals(json, api.programs(1).execute().body()!!.string())

        // network off: every network reports DISCONNECTED
        app.getSystemService(ConnectivityManager::class.java)!!.allNetworkInfo
            .forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }
        assertEquals(json, api.programs(1).execute().body()!!.string())
        val none = api.programs(2).execute()
        assertEquals(200, none.code())
        assertTrue(none.body()!!.string().contains("\"code\":504"))
        // Only the first, online call reached the server. Both offline calls were answered without
        // it.
        assertEquals(1, requests)
        server.stop(0)
    }

    @Test
    fun aServerErrorKeepsTheStoredAnswer() {
        val json = """{"success":true,"data":[1,2]}"""
        var status = 200
        val server = serve { status to (if (status == 200) json else "Internal error") }
        val api = api(server)
        assertEquals(json, api.programs(1).execute().body()!!.string())
        status = 500
        // The 500 reaches the caller unchanged. The offline read that follows shows the stored 200
        // body survived it.
        assertEquals(500, api.programs(1).execute().code())

        app.getSystemService(ConnectivityManager::class.java)!!.allNetworkInfo
            .forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }
        assertEquals(json, api.programs(1).execute().body()!!.string())
        server.stop(0)
    }
}
