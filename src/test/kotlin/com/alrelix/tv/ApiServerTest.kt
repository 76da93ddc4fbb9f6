/*
 * Drives the app's Retrofit services, built by createService, against a StandInServer. The checks
 * cover a login with a wrong and a right password, a category search, and a comment posted and
 * read back. A host check must also move ApiHost from a host that cannot answer to the server. The
 * hosts property and HttpConfig.init are set once per class, before any service is created.
 */
package com.alrelix.tv

import api.ApiService
import api.MiscApi
import api.ProgramApi
import app.util.md5Hex
import com.alrelix.http.config.HttpConfig
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.api.ApiHost
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/**
 * The app's own http setup (HttpConfig with the Gson, OkHttp and Retrofit configs and their
 * interceptors) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ApiServerTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            // The app's api hosts point at the server before HttpConfig.init runs.
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            HttpConfig.init(GsonDateAdapterConfig, OkHttpClientConfig, RetrofitConfig)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    /** A device has an ANDROID_ID, which the request headers carry. */
    @Before
    fun device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @Test
    fun loginThenProgrammesAndComments() = runBlocking {
        val users = createService(ApiService::class)
        assertFalse(users.loginByPassword("13800000001", "wrong").success)
        // The correct password is sent as its md5 hex, as the login check expects.
        val login = users.loginByPassword("13800000001", "secret1".md5Hex())
        assertEquals("Alice", login.value?.nickname)

        val programs = createService(ProgramApi::class)
        // An empty keyword, category "series", and page 0 with size 10; the seed is expected to
        // hold exactly two series, in this order.
        val series = programs.searchPrograms("", hashMapOf("category" to "series"), 0, 10).data
        assertEquals(listOf("City Lights", "Star Road"), series.items.map { it.title })
        // The first series' second resource should be episode 2.
        assertEquals(2, series.items[0].resources?.get(1)?.episode)

        // jsonBody builds the request body from the pairs. The comment is expected to read back
        // with the nickname of the user logged in above.
        val posted = programs.postComment(jsonBody("programme" to "p2", "type" to "0", "content" to "Great"))
        assertTrue(posted.success)
        val comment = programs.comments("p2", "0").value!!.single()
        assertEquals("Great" to "Alice", comment.content to comment.user?.nickname)
    }

    @Test
    fun hostCheckPicksTheLiveHost() = runBlocking {
        // Nothing listens on port 1 of the loopback address, so this host cannot answer.
        val dead = "http://127.0.0.1:1/"
        ApiHost.addHosts(dead)
        ApiHost.selectHost(dead)
        // The check may finish after run returns, so the loop below polls ApiHost every 50 ms for
        // up to 15 s.
        HostCheckCoroutine(createService(MiscApi::class)).run()
        val until = System.currentTimeMillis() + 15000
        while (ApiHost.currentHost() != server.baseUrl && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals(server.baseUrl, ApiHost.currentHost())
    }
}
