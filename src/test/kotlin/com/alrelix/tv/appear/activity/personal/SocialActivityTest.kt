/*
 * Creates a fan relationship on the server, then opens the social list for u2 in fans mode and
 * checks that the follower appears.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import api.ServiceApi
import com.alrelix.tv.api.follow
import com.alrelix.tv.model.entity.Follow
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun fansListShowsWhoFollowsTheUser() {
        val app = initApp()
        runBlocking {
            createService(ApiService::class).login("13800000001", "123456")
            // Type 0 follows the user u2 itself, which makes the logged-in account one of u2's
            // fans.
            createService(ServiceApi::class).follow(app, 0, "u2")
        }
        // "user" is the id whose list is shown, "isFans" true asks for the fans list, and "title"
        // is passed for the header.
        val intent = Intent(app, SocialActivity::class.java).putExtra("user", "u2").putExtra("isFans", true).putExtra("title", "Fans")
        val activity = Robolectric.buildActivity(SocialActivity::class.java, intent).setup().get()
        // Runs pending main-thread work before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle()
        // Breadth-first walk over the whole window, taking the first RecyclerView found.
        val list = generateSequence(listOf<android.view.View>(activity.window.decorView)) { l ->
            l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The single fan is identified by the nickname of the follow's user.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Alice"), (list.adapter as RecyclerViewAdapter<Follow>).items.map { it.user?.nickname })
    }
}
