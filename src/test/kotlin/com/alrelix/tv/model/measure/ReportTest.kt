/*
 * Starts a StandInServer for the class and points both the API host and the ipfs property at it.
 * Before each test it reinstalls the HTTP config with an OkHttp interceptor. The interceptor
 * parses the JSON body of every request whose path ends in /behavior and adds it to a shared list.
 * The test begins a stuck event twice for the same hash and ends it 300 ms later. It expects
 * exactly one report, carrying the type, target, start time, page sign and a duration of at least
 * 300 ms.
 */
package com.alrelix.tv.model.measure

import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okio.Buffer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/** A stuck play is reported to the server once its end happens, with its type, target and duration. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    companion object {
        private lateinit var server: StandInServer
        /**
         * CopyOnWriteArrayList, because the interceptor adds on the thread that makes the request
         * while the test reads on its own thread.
         */
        private val sent = CopyOnWriteArrayList<JsonObject>()

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            System.setProperty("alrelix.ipfs.api", server.baseUrl)
            ApiHost.addHosts(server.baseUrl); ApiHost.selectHost(server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    // After the app's start-up, which sets its own http config
    @Before
    fun watchReports() {
        HttpConfig.init(GsonDateAdapterConfig, { b ->
            b.addInterceptor { chain ->
                val request = chain.request()
                if (request.url.encodedPath.endsWith("/behavior")) {
                    // The body is read by writing it into an okio Buffer and decoding that as
                    // UTF-8.
                    val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
                    sent.add(JsonParser.parseString(body).asJsonObject)
                }
                chain.proceed(request)
            }
        }, RetrofitConfig)
    }

    @Test
    fun stutterIsSentWhenItEnds() {
        val report = Report(1)
        report.begin("hash1", "v1", null, 5000L, 1)
        // Same hash, target and start time, but type 2; only one report, of type 1, is expected.
        report.begin("hash1", "v1", null, 5000L, 2)
        Thread.sleep(300)
        report.happened("hash1", 1)
        val until = System.currentTimeMillis() + 5000
        while (sent.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(50)
        // Waits a little longer after the first report so that a second one, if sent, would also
        // be counted.
        Thread.sleep(300)
        assertEquals(1, sent.size)
        val body = sent[0]
        assertEquals(1, body["stuckType"].asInt)
        assertEquals("v1", body["targetId"].asString)
        assertEquals(5000L, body["stuckStartedAt"].asLong)
        assertEquals("导视", body["pageSign"].asString)
        // At least the 300 ms slept between begin and happened.
        assertTrue(body["stuckDuration"].asLong >= 300)
    }
}
