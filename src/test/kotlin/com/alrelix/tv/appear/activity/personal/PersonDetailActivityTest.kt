/*
 * Opens another user's profile page for u2, passed as a Parcelable User in the "user" extra. It
 * checks two of the page's lists once their data arrive: the short videos the user made, and the
 * user's trends, whose rows must not offer deletion. Fresco is set up first in each test, before
 * the activity's views are created.
 */
package com.alrelix.tv.appear.activity.personal

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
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
class PersonDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun listsTheShortVideosTheUserMade() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val intent = Intent(app, PersonDetailActivity::class.java).putExtra("user", User(id = "u2", nickname = "Bob") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(PersonDetailActivity::class.java, intent).setup().get()
        // The short-video list is the first RecyclerView directly under refreshLayout; the trends
        // list in the next test is found by listId instead.
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        // Waits until the server data give the adapter at least one item.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Only titles are compared, read from the adapter's items, so this list needs no layout.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Short one"), (list.adapter as RecyclerViewAdapter<ShortVideo>).items.map { it.title })
    }

    @Test
    fun listsTheUsersTrendsWithoutDelete() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val intent = Intent(app, PersonDetailActivity::class.java).putExtra("user", User(id = "u2", nickname = "Bob") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(PersonDetailActivity::class.java, intent).setup().get()
        val trends = activity.findViewById<RecyclerView>(R.id.listId)
        waitFor { (trends.adapter?.itemCount ?: 0) > 0 }
        // The whole decor view is laid out, not just the list, so the trends list is sized inside
        // its parent before its rows are read.
        activity.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        val row = trends.getChildAt(0)
        assertEquals("Mountain River", row.findViewById<TextView>(R.id.contentTitleId).text.toString())
        // The row's delete control must stay GONE on this page.
        assertEquals(View.GONE, row.findViewById<View>(R.id.deleteId).visibility)
    }
}
