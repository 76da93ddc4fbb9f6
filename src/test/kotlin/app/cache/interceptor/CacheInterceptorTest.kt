package app.cache.interceptor

import android.net.ConnectivityManager
import app.cache.annotation.CacheEnabled
import com.alrelix.tv.App
import com.alrelix.tv.app
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CacheInterceptorTest {

    interface Api {
        @CacheEnabled
        @GET("programs")
        fun programs(@Query("page") page: Int): Call<ResponseBody>
    }

    @Test
    fun offlineAnswersFromStoreOrWith504() {
        val json = """{"success":true,"data":[1,2]}"""
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(json)); start() }
        val client = OkHttpClient.Builder().addInterceptor(CacheInterceptor()).build()
        val api = Retrofit.Builder().baseUrl(server.url("/")).client(client).build().create(Api::class.java)

        assertEquals(json, api.programs(1).execute().body()!!.string())

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        assertEquals(json, api.programs(1).execute().body()!!.string())
        val none = api.programs(2).execute()
        assertEquals(200, none.code())
        assertTrue(none.body()!!.string().contains("\"code\":504"))
        assertEquals(1, server.requestCount)
        server.shutdown()
    }
}
