/*
 * Exercises the followed-content screen against the server. The first test follows two programmes,
 * waits for them to be listed, selects all, deletes, and then confirms on the server that nothing
 * is left. The second test follows a short video and opens its row menu. Rows are bound only after
 * the decor view is measured and laid out, so the helpers redo that on every call and are polled
 * through waitFor.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.initApp
import com.alrelix.tv.logIn
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.ServiceApi
import com.alrelix.http.createService
import com.alrelix.tv.api.follow
import com.alrelix.tv.saveUser
import com.alrelix.tv.model.entity.Follow
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FollowActivityUpTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    /**
     * Breadth-first walk of a view tree as a lazy sequence; each use walks the tree again, so
     * views added since the last call are included.
     */
    private fun views(root: View) = generateSequence(listOf(root)) { l ->
        l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten()

    @Test
    fun listsFollowedProgrammesAndUnfollowsTheChosen() {
        val app = initApp()
        val service = createService(ServiceApi::class)
        runBlocking {
            // The login result is stored with saveUser before any follow is made; value!! fails
            // the test if the login returned nothing.
            createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app)
            // Type 1 is the same follow kind that the server query at the end asks for with
            // follows("u1", 1, 0).
            service.follow(app, 1, "p1")
            service.follow(app, 1, "p2")
        }
        val activity = Robolectric.buildActivity(FollowActivityUp::class.java).setup().get()
        val root = activity.window.decorView
        @Suppress("UNCHECKED_CAST")
        fun adapter() = root.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }.let { views(root).filterIsInstance<RecyclerView>().mapNotNull { it.adapter as? RecyclerViewAdapter<Follow> }.firstOrNull() }
        // More than one item means both follows have arrived.
        waitFor { (adapter()?.itemCount ?: 0) > 1 }
        // The order is asserted twice: once in the adapter's data and once in the title text of
        // the bound rows.
        assertEquals(listOf("Mountain River", "City Lights"), adapter()!!.items.map { it.programme?.title })
        assertEquals(listOf("Mountain River", "City Lights"), adapter()!!.itemViews().map { it.findViewById<TextView>(com.alrelix.tv.R.id.titleId).text })

        val texts = views(root).filterIsInstance<TextView>()
        // The delete button is found before select-all is tapped; texts is a sequence, so each
        // first call walks the tree afresh.
        val delete = texts.first { it.text == activity.getString(com.alrelix.tv.R.string.delete) }
        texts.first { it.text == activity.getString(com.alrelix.tv.R.string.choose_all) }.performClick()
        delete.performClick()
        waitFor { adapter()!!.itemCount == 0 }
        // The check asks the server itself, so it covers the delete request and not only the
        // emptied list.
        val left = runBlocking { service.follows("u1", 1, 0) }
        assertEquals(0, left.data.value?.size ?: 0)
    }

    @Test
    fun aFollowedShortVideoRowOpensItsDownloadAndShareMenu() {
        val app = initApp()
        logIn()
        // A type 3 follow of "s1", the short video whose row should carry the menu button.
        runBlocking { createService(ServiceApi::class).follow(app, 3, "s1") }
        val activity = Robolectric.buildActivity(FollowActivityUp::class.java).setup().get()
        val root = activity.window.decorView
        // Advances the main looper by 100 ms, lays the window out again and collects every view
        // with the likeButtonId id.
        fun menuButtons() = root.run {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }.let { views(root).filter { it.id == com.alrelix.tv.R.id.likeButtonId }.toList() }
        // The two tabs share one pager state: the tap waits, as a user does, until the first tab's list has loaded.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
        activity.findViewById<View>(com.alrelix.tv.R.id.playlistBtnId).performClick()
        waitFor { menuButtons().isNotEmpty() }
        // single() also checks that exactly one such button exists before it is tapped.
        menuButtons().single().performClick()
        // The latest dialog must be a SelectionSheet, and it must be showing.
        val menu = ShadowDialog.getLatestDialog()
        assertTrue(menu is SelectionSheet<*> && menu.isShowing)
    }
}
