package com.alrelix.tv.appear.activity.personal

import android.widget.EditText
import com.alrelix.tv.currentUser
import com.alrelix.tv.saveUser
import com.alrelix.view.component.header.HeaderView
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
class InfoActivityTest {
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
    fun savingANewNicknameChangesTheUser() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        Fresco.initialize(app)
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }.value!!.saveUser(app)
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.nicknameId).setText("Alicia")
        activity.findViewById<HeaderView>(R.id.headerId).rightView.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals("Alicia", currentUser()?.nickname)
        assertEquals("Alicia", runBlocking { createService(ApiService::class).userDetail("u1") }.value?.nickname)
    }
}
