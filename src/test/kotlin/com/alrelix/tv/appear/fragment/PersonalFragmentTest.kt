package com.alrelix.tv.appear.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiService
import api.ProgramApi
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.saveUser
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class PersonalFragmentTest {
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
    fun showsTheUsersHistoryAndProgrammesToBeSeen() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        Fresco.initialize(app)
        val programs = createService(ProgramApi::class)
        runBlocking {
            createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app)
            programs.postHistory(jsonBody("type" to 0, "episode" to 1, "progress" to 30, "targetId" to "p2"))
            programs.postWaitToPlay(jsonBody("programmes" to listOf(mapOf("id" to "p3", "episode" to 1))))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = PersonalFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        val until = System.currentTimeMillis() + 5000
        while ((me.historyAdapter.items.isEmpty() || me.programAdapter.items.isEmpty()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("City Lights"), me.historyAdapter.items.map { it.programme?.title })
        assertEquals(listOf("Deep Sea"), me.programAdapter.items.map { it.title })
    }
}
