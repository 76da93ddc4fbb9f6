package com.alrelix.tv.appear.activity.found

import api.ProgramApi
import com.alrelix.tv.saveUser
import android.content.Intent
import com.alrelix.tv.model.entity.ShortVideo
import android.os.Looper
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.alrelix.tv.startStandInServer
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FoundDetailActivityTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = startStandInServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun loadsTheShortVideoAndPlaysItsResource() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = "s1") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().get()
        waitFor { activity.currentVideo()?.title != null }
        assertEquals("Short one", activity.currentVideo()?.title)
        assertTrue(activity.player.url.orEmpty().endsWith("ipfs/Qms1"))
    }

    @Test
    fun pauseSavesTheShortVideoInTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        Fresco.initialize(app)
        runBlocking { createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app) }
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = "s1") as android.os.Parcelable)
        Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().pause()
        val programs = createService(ProgramApi::class)
        var saved = false
        waitFor { saved = runBlocking { programs.getHistories(1, 0, 10).data.value.orEmpty() }.any { it.rId == "s1" }; saved }
        assertTrue(saved)
    }
}
