package com.alrelix.tv.appear.fragment

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import api.ApiService
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.appear.activity.personal.HistoryActivityUp
import com.alrelix.tv.saveUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun listsThePlayHistoryAndDeletesTheChosen() {
        val app = initApp()
        val programs = createService(ProgramApi::class)
        runBlocking {
            createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app)
            listOf("p1", "p2").forEach { programs.postHistory(jsonBody("type" to 0, "episode" to 1, "progress" to 30, "targetId" to it)) }
        }
        val activity = Robolectric.buildActivity(HistoryActivityUp::class.java).setup().get()
        var page: HistoryFragment? = null
        waitFor { page = activity.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().firstOrNull(); (page?.dataSum ?: 0) == 2 }
        val history = page!!
        assertEquals(2, history.dataSum)

        history.notifyDataEdit(true)
        history.notifyDataAllCheck(true)
        history.notifyDataDelete()
        assertEquals(0, history.dataSum)
        var left = -1
        waitFor { left = runBlocking { programs.getHistories(0, 0, 20) }.value.orEmpty().size; left == 0 }
        assertEquals(0, left)
    }
}
