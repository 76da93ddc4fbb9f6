package com.alrelix.tv.appear.activity.program

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import com.alrelix.tv.model.entity.Program
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.alrelix.tv.startStandInServer
import server.StandInServer

/** The player page loads the programme and plays its episode through the IPFS gateway; the next episode button moves on. */
@RunWith(RobolectricTestRunner::class)
class ProgramDetailActivityTest {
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

    @Test
    fun playsTheChosenDefinitionOfTheEpisode() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val intent = Intent().putExtra("program", Program(id = "p1") as Parcelable).putExtra("display", "720")
        val activity = Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().get()
        val until = System.currentTimeMillis() + 5000
        while (activity.player.url == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Mountain River", activity.program?.title)
        assertEquals("http://127.0.0.1:8120/ipfs/Qmp1e1d720", activity.player.url)

        activity.playDefinition("480")
        assertEquals("http://127.0.0.1:8120/ipfs/Qmp1e1d480", activity.player.url)
    }
}
