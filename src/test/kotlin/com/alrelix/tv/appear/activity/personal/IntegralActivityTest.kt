/*
 * Opens the points screen after logging in and checks its two parts. The points count in countId
 * is awaited until it has text. The task list is the RecyclerView that is the first child of
 * contentId, and its items are read straight from the adapter.
 */
package com.alrelix.tv.appear.activity.personal

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.model.entity.Integral
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IntegralActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun showsThePointsAndTheTasks() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val activity = Robolectric.buildActivity(IntegralActivity::class.java).setup().get()
        val points = activity.findViewById<TextView>(R.id.countId)
        // Only the count is awaited; once it shows, the list's items are read without a further
        // wait.
        waitFor { points.text.isNotEmpty() }
        assertEquals("10", points.text.toString())
        // Assumes the list is contentId's first child; the cast fails the test if that child is
        // not a RecyclerView.
        val list = activity.findViewById<android.view.ViewGroup>(R.id.contentId).getChildAt(0) as RecyclerView
        // The adapter's element type cannot be checked at runtime, hence the suppression; the
        // items are read directly, so no layout is needed.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Daily watch"), (list.adapter as RecyclerViewAdapter<Integral>).items.map { it.title })
    }
}
