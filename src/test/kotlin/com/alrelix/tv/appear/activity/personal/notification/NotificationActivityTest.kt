/*
 * Covers the notifications overview, where each kind of notification has a count and a summary
 * row, and the list of system notices. Storage is set up before every test. The overview is read
 * only once the system summary has text.
 */
package com.alrelix.tv.appear.activity.personal.notification

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import com.alrelix.http.createService
import kotlinx.coroutines.runBlocking
import com.alrelix.tv.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import app.cage.initPaperCage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Before
    fun cage() = RuntimeEnvironment.getApplication().initPaperCage()

    @Test
    fun overviewFillsTheRowsByKind() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        // Only the system summary is awaited; the other rows are read right after, without a
        // further wait.
        waitFor { !activity.systemSummary.text.isNullOrEmpty() }
        assertEquals("1", activity.likeCount.text.toString())
        // A non-zero count makes the badge visible, with the number as its text.
        assertEquals(View.VISIBLE, activity.likeCount.visibility)
        assertEquals("Bob and others liked your", activity.likeSummary.text.toString())
        // With no comments, the badge is hidden and the summary shows the no-comments text.
        assertEquals(View.GONE, activity.commentCount.visibility)
        assertEquals("No comments yet", activity.commentSummary.text.toString())
        assertEquals("Welcome", activity.systemSummary.text.toString())
    }

    @Test
    fun systemListShowsTheServersNotices() {
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val activity = Robolectric.buildActivity(NotificationSystemActivity::class.java).setup().get()
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Unspecified specs and then fixed bounds, so the rows are created before the first one is
        // read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        // The server has exactly one notice, so the list has one row.
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("Welcome", row.findViewById<TextView>(R.id.titleId).text.toString())
    }
}
