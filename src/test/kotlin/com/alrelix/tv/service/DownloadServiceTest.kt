/*
 * For each test, starts a fresh StandInServer, points the ipfs property and Reporter at it and
 * registers StatFs stats for the data and external storage directories. The test asks the app for
 * a download of one resource of programme p1 through downloadResource and checks that a
 * DownloadService start was requested. It then runs that service under Robolectric and polls the
 * task map stored through IOProxy. Polling ends once the resource is in state 0 and a
 * QUERY_INFO_COMPLATED broadcast has been sent.
 */
package com.alrelix.tv.service

import android.app.Application
import android.os.Environment
import org.robolectric.RuntimeEnvironment
import com.alrelix.report.Reporter
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.support.IOProxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer

/** A download asked for through the app's helper runs in DownloadService against the stand-in node API. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private lateinit var server: StandInServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandInServer().start()
        System.setProperty("alrelix.ipfs.api", server.baseUrl)
        Reporter.init(server.baseUrl, "2.0.3", "Viewer/2.0.3", "serial", null)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls, for up to 10 s, until reading Reporter.action stops throwing, before the test
        // goes on.
        while (runCatching { Reporter.action }.isFailure && System.currentTimeMillis() < deadline) Thread.sleep(100)
        listOf(Environment.getDataDirectory(), Environment.getExternalStorageDirectory()).forEach {
            // 1 shl 24 is 16 777 216 blocks each for total, free and available, so both
            // directories report room.
            ShadowStatFs.registerStats(it, 1 shl 24, 1 shl 24, 1 shl 24)
        }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun downloadCompletesAndIsListed() {
        // size is 0 here; the test expects total to be above 0 once the service has run.
        val resource = DResource("r1", "p1", 0, 0, "QmHash1", "1", 1, 60, size = 0, displayName = "ep1")
        val program = DProgram("p1", "City Lights", "h.jpg", "v.jpg", 1, arrayListOf(resource), true)
        assertTrue(app.downloadResource(program))
        // Robolectric only records startService, which is why the service is built below from the
        // captured intent.
        val intent = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, intent.component?.className)
        // startCommand(0, 1) passes flags 0 and start id 1.
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()

        val deadline = System.currentTimeMillis() + 10_000
        var stored: DResource? = null
        while (System.currentTimeMillis() < deadline) {
            // Idling runs anything the service has posted to the main looper.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Reads the map stored under TASKS, with an empty HashMap as the default argument,
            // then the first resource of p1, if any.
            stored = IOProxy[DownloadService.TASKS, HashMap<String, DProgram>()]["p1"]?.resources?.firstOrNull()
            if (stored?.state == 0 && shadowOf(app).broadcastIntents.any { it.action == DownloadService.QUERY_INFO_COMPLATED }) break
            Thread.sleep(100)
        }
        assertEquals(0, stored?.state)
        assertTrue(stored!!.total > 0)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == DownloadService.QUERY_INFO_COMPLATED })
        service.recycle()
    }
}
