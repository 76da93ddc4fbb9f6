/*
 * Starts its own StandInServer for each test and points Reporter at it. It also registers block
 * counts of 1 shl 24 for the data and external storage directories and sets
 * AppSettings.onlyWifiDownload to false before the selection screen opens. One test checks that
 * tapping an episode ends the screen with RESULT_OK, a DProgram holding just that episode, and a
 * start-resource request among the started services. The other picks two episodes and feeds the
 * queued intents to a real DownloadService. It then waits until the programme stored under TASKS
 * has four resources, all in state 0.
 */
package com.alrelix.tv.appear.activity.download

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.AppSettings
import com.alrelix.report.Reporter
import com.alrelix.tv.R
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.service.DownloadService
import com.alrelix.tv.support.IOProxy
import com.alrelix.tv.waitFor
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.model.entity.ResourceData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer

/** Picking an episode on the selection screen queues its download and answers the opener with it. */
@RunWith(RobolectricTestRunner::class)
class DownloadSelectionActivityTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test gets a fresh server.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer().start()
        Reporter.init(server.baseUrl, "2.0.3", "Viewer/2.0.3", "serial", null)
        val deadline = System.currentTimeMillis() + 10_000
        // Reads Reporter.action every 100 ms until it stops throwing or 10 000 ms have passed; the
        // loop falls through either way.
        while (runCatching { Reporter.action }.isFailure && System.currentTimeMillis() < deadline) Thread.sleep(100)
        listOf(Environment.getDataDirectory(), Environment.getExternalStorageDirectory()).forEach {
            // ShadowStatFs reports these counts for each path, so the screen sees the same storage
            // figures on both directories.
            ShadowStatFs.registerStats(it, 1 shl 24, 1 shl 24, 1 shl 24)
        }
        AppSettings.onlyWifiDownload = false
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun choosingAnEpisodeQueuesItAndAnswersTheProgramme() {
        // r2 is given before r1, but the first row is expected to read "1" and the queued
        // programme to hold only r1, so rows follow the episode number, not the given order.
        val program = Program(id = "p1", title = "City Lights", resources = listOf(
            Resource("r2", listOf(ResourceData("QmB", "720", 10)), 2, 60),
            Resource("r1", listOf(ResourceData("QmA", "720", 10)), 1, 60)
        ))
        val intent = Intent().putExtra("program", program as Parcelable).putExtra("pageName", "test")
        val activity = Robolectric.buildActivity(DownloadSelectionActivity::class.java, intent).setup().get()
        val list = findList(activity.window.decorView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.getChildAt(0)
        assertEquals("1", first.findViewById<TextView>(R.id.titleId)!!.text.toString())

        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The result code and intent are read from the activity's shadow, which records what
        // setResult was given.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val queued = shadowOf(activity).resultIntent.getParcelableExtra<DProgram>("DProgram")!!
        assertEquals(listOf("r1"), queued.resources.map { it.id })
        val actions = generateSequence { shadowOf(activity.application).nextStartedService }.map { it.getStringExtra("action") }.toList()
        // Only checks that the start-resource action appears somewhere among the queued requests,
        // not its position.
        assertEquals(true, "com.alrelix.tv.action.DOWNLOAD_START_RESOURCE" in actions)
    }

    @Test
    fun twoChosenEpisodesDownloadOneAfterTheOther() {
        // The alrelix.ipfs.api system property is pointed at this test's server before the service
        // is created.
        System.setProperty("alrelix.ipfs.api", server.baseUrl)
        // Two episodes with two ResourceData each (480 and 720); the wait below expects four
        // stored resources in all.
        val program = Program(id = "p2", title = "City Lights", resources = (1..2).map {
            Resource("p2-e$it", listOf(ResourceData("Qmp2e${it}d480", "480"), ResourceData("Qmp2e${it}d720", "720")), it, 60)
        })
        val intent = Intent().putExtra("program", program as Parcelable)
        val activity = Robolectric.buildActivity(DownloadSelectionActivity::class.java, intent).setup().get()
        val list = findList(activity.window.decorView)
        (0..1).forEach {
            // The list is measured and laid out again before each click, in case the previous
            // click rebound its rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.getChildAt(it).performClick()
        }

        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        // Every queued selection request is replayed into the service, in the order the clicks
        // made them.
        generateSequence { shadowOf(activity.application).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
        // A lambda, so each waitFor poll reads the store afresh; a missing programme gives an
        // empty list.
        val stored = { IOProxy[DownloadService.TASKS, HashMap<String, DProgram>()]["p2"]?.resources.orEmpty() }
        waitFor { stored().count { it.state == 0 } == 4 }
        assertEquals(listOf(0, 0, 0, 0), stored().map { it.state })
        // recycle is called on the service at the end of the test.
        service.recycle()
    }

    private fun findList(view: View): RecyclerView = view as? RecyclerView
        ?: (0 until (view as ViewGroup).childCount).asSequence().mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()
}
