/*
 * Signs a user in, puts one programme on the server's to-be-seen list, and opens TobeSeenActivity.
 * Tapping the row must start ProgramDetailActivity and remove the row. An adapter observer records
 * whether that removal was notified on the main thread.
 */
package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.tv.initApp
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.R
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.saveUser
import com.alrelix.tv.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TobeSeenActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    /**
     * Returns the first RecyclerView found depth-first under v, or null if there is none.
     */
    private fun listIn(v: View): RecyclerView? =
        v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun aTapOpensTheProgrammeAndRemovesTheRow() {
        val app = initApp()
        runBlocking {
            createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app)
            // Adds "p2" episode 1 before the activity is built, so the list opens with one row.
            createService(ProgramApi::class).postWaitToPlay(jsonBody("programmes" to listOf(mapOf("id" to "p2", "episode" to 1))))
        }
        val activity = Robolectric.buildActivity(TobeSeenActivity::class.java).setup().get()
        // The !! fails the case if the refresh layout holds no list.
        val list = listIn(activity.refreshLayout)!!
        waitFor { list.childCount > 0 }
        assertEquals("Episode 1", list.getChildAt(0).findViewById<TextView>(R.id.episode).text.toString())

        // Views are touched on the main thread only
        var removedOnMain: Boolean? = null
        // The observer stays null until a removal is notified, then records whether it came on the
        // main looper.
        activity.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removedOnMain = Looper.myLooper() == Looper.getMainLooper() }
        })
        list.getChildAt(0).performClick()
        waitFor { removedOnMain != null }
        assertEquals(true, removedOnMain)
        // After the tap, the one row is gone and the detail screen has been started.
        assertEquals(0, activity.adapter.itemCount)
        assertEquals(ProgramDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
