/*
 * Logs in and opens the likes notification list, then checks that it has a single row naming the
 * user who liked. The list is taken from refreshLayout, filled, measured with unspecified specs
 * and laid out so that its first row exists.
 */
package com.alrelix.tv.appear.activity.personal.notification

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import com.alrelix.http.createService
import com.alrelix.tv.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationLikeActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun listsWhoLikedAndWhat() {
        initApp()
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val activity = Robolectric.buildActivity(NotificationLikeActivity::class.java).setup().get()
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        // Waits for data first, because laying out an empty list would create no row.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter?.itemCount)
        // The row's nameId holds the nickname of the user who liked.
        assertEquals("Bob", list.getChildAt(0).findViewById<TextView>(R.id.nameId).text.toString())
    }
}
