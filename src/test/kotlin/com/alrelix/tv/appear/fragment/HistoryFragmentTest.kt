/*
 * Covers HistoryFragment inside HistoryActivityUp against the class-rule server. Histories are
 * posted first, then the test waits for the fragments to count them. One case deletes everything:
 * edit mode, then choose all, then delete. The other switches tabs to check that choosing all acts
 * on the tab being shown.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.initApp
import com.alrelix.tv.logIn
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
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alrelix.tv.R
import com.alrelix.view.component.header.HeaderView
import com.flyco.tablayout.CommonTabLayout
import org.robolectric.Shadows.shadowOf
import java.time.Duration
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
            // Two type-0 histories, for "p1" and "p2", so the first tab shows 2.
            listOf("p1", "p2").forEach { programs.postHistory(jsonBody("type" to 0, "episode" to 1, "progress" to 30, "targetId" to it)) }
        }
        val activity = Robolectric.buildActivity(HistoryActivityUp::class.java).setup().get()
        var page: HistoryFragment? = null
        // The fragment is added and fills in the background. The loop waits until it exists and
        // counts 2, keeping it in `page`.
        waitFor { page = activity.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().firstOrNull(); (page?.dataSum ?: 0) == 2 }
        val history = page!!
        assertEquals(2, history.dataSum)

        // Order matters: edit mode comes first, then choosing all, then delete, which removes only
        // the checked rows.
        history.notifyDataEdit(true)
        history.notifyDataAllCheck(true)
        history.notifyDataDelete()
        // The local count drops to 0 at once. The server side is polled below, for up to 20
        // entries, until it is empty.
        assertEquals(0, history.dataSum)
        var left = -1
        waitFor { left = runBlocking { programs.getHistories(0, 0, 20) }.value.orEmpty().size; left == 0 }
        assertEquals(0, left)
    }

    @Test
    fun chooseAllOnTheNextTabChoosesThatTabsHistory() {
        initApp()
        logIn("13800000002")
        val programs = createService(ProgramApi::class)
        runBlocking {
            programs.postHistory(jsonBody("type" to 0, "episode" to 1, "progress" to 30, "targetId" to "p3"))
            // Type 0 and type 1 go to different tabs, one history each.
            programs.postHistory(jsonBody("type" to 1, "episode" to 1, "progress" to 10, "targetId" to "s1"))
        }
        val activity = Robolectric.buildActivity(HistoryActivityUp::class.java).setup().get()
        // Finds the HistoryFragment whose "type" argument matches, or null before that tab's
        // fragment exists.
        fun page(type: Int) = activity.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().firstOrNull { it.arguments?.getInt("type") == type }
        waitFor { page(0)?.dataSum == 1 }
        // The header's right view turns on edit mode, which is when the choose-all button is used.
        activity.findViewById<HeaderView>(R.id.headerId).rightView.performClick()
        val chooseAll = activity.findViewById<View>(R.id.chooseButtonId)
        chooseAll.performClick()
        assertEquals(1, page(0)!!.dataCheckSum)

        (activity.findViewById<CommonTabLayout>(R.id.tabsId).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        waitFor {
            // Each poll advances the looper 100 ms and lays the window out again so the second
            // tab's fragment gets attached and loads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            activity.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            page(1)?.dataSum == 1
        }
        // The same button, clicked again, must now check the second tab's history.
        chooseAll.performClick()
        assertEquals(1, page(1)!!.dataCheckSum)
    }
}
