/*
 * Runs SearchActivity against the class-rule server. It checks the hot list that loads on open,
 * keyword search started through the keyboard action, and user search chosen by a "type" extra.
 * Hot entries land in `adapter` and search results in `resultAdapter`. The last case stops the
 * server to check that a failed page ends the load, then restarts the server so it stays shared
 * across the class.
 */
package com.alrelix.tv.appear.activity.search

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import com.alrelix.tv.startStandInServer
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.personal.PersonDetailActivity
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.alrelix.tv.model.entity.Program
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun keywordListsTheMatchingProgrammes() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The hot list shown on open has four entries, and the first one is "Star Road".
        waitFor { activity.adapter.items.size == 4 }
        assertEquals("Star Road", activity.adapter.items.first().title)

        activity.searchInput.setText("city")
        // IME_ACTION_SEARCH runs the same path as the keyboard's search key. Results fill
        // resultAdapter, not the hot-list adapter.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { activity.resultAdapter.items.isNotEmpty() }
        // The cast is needed because resultAdapter's items are not typed as Program. The user
        // search below fills the same adapter with user rows.
        assertEquals(listOf("City Lights"), activity.resultAdapter.items.map { (it as Program).title })
    }

    @Test
    fun hotSearchesShowWhenSearchOpens() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        waitFor { activity.adapter.items.isNotEmpty() }
        assertTrue(activity.contentView.isShown)
    }

    @Test
    fun aUserResultShowsTheUserAndOpensTheirPage() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        // "type" 4 makes the search return user rows, which have a nickname and an avatar.
        val activity = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java).putExtra("type", 4)).setup().get()
        activity.searchInput.setText("Bob")
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { activity.resultAdapter.items.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.searchListId)
        // A RecyclerView binds no rows until it is measured and laid out. A fixed 1080×1920 size
        // makes getChildAt(0) return a bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("Bob", row.findViewById<TextView>(R.id.nicknameId).text.toString())
        row.findViewById<View>(R.id.avatarId).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps it in `started` for
        // the assert.
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(PersonDetailActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun aPageThatFailsEndsTheLoadInsteadOfAskingAgainAndAgain() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // With the server stopped, every request fails. The finally block starts a new server and
        // puts it back on the shared rule so the later cases still have one.
        standIn.server.stop()
        try {
            // a keyword that no other case asked for, so no stored answer stands in for the server
            activity.searchInput.setText("sea")
            activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor { activity.programTask.isFinished }
            // This assert fails if the task never finished within the wait, which is what happens
            // when the failed page keeps being requested.
            assertTrue(activity.programTask.isFinished)
        } finally {
            standIn.server = startStandInServer()
        }
    }
}
