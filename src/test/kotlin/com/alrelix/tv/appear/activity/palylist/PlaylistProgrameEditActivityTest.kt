/*
 * Drives the playlist edit screen end to end: it logs in, opens the screen with a two-programme
 * playlist in the "hotPlaylist" extra, ticks the first row and deletes it, then checks what the
 * screen hands back. Rows exist only once the list is measured and laid out, so those steps come
 * before any click. The result is awaited rather than read at once.
 */
package com.alrelix.tv.appear.activity.palylist

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Removing a checked programme from one's playlist goes to the server and leaves the rest listed. */
@RunWith(RobolectricTestRunner::class)
class PlaylistProgrameEditActivityTest {
    companion object {
        /**
         * As a JUnit class rule, one StandInServerRule instance is shared by every test in the
         * class.
         */
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun deletingTheCheckedProgrammeKeepsTheOthers() {
        // Fresco is set up before the activity is built, since it has to be initialised before its
        // views are created.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val playlist = Playlist(id = "pl1", title = "Favourites", programs = listOf(Program(id = "p1", title = "One"), Program(id = "p3", title = "Three")))
        // The cast picks the Parcelable overload of putExtra, the same form in which the result
        // playlist is read back below.
        val intent = Intent().putExtra("hotPlaylist", playlist as Parcelable)
        val activity = Robolectric.buildActivity(PlaylistProgrameEditActivity::class.java, intent).setup().get()
        val list = findList(activity.window.decorView)
        // Exact 1080 by 1920 specs give the list a real size; without measure and layout the
        // RecyclerView has no child rows, and getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Child 0 is the row for p1, the first programme in the playlist, so p3 is the one
        // expected to remain.
        list.getChildAt(0).findViewById<CheckBox>(R.id.itemCheckBoxId)!!.performClick()
        activity.findViewById<View>(R.id.deleteId)!!.performClick()
        waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned playlist must keep only the unticked programme, in its original order.
        val left = shadowOf(activity).resultIntent.getParcelableExtra<Playlist>("hotPlaylist")
        assertEquals(listOf("p3"), left?.programs?.map { it.id })
    }

    /**
     * Searches depth first for the first RecyclerView. A view that is not a list is cast to
     * ViewGroup, so a leaf throws. runCatching turns that, and an empty branch's
     * NoSuchElementException, into null. Only at the root does a tree with no list make first()
     * throw.
     */
    private fun findList(view: View): RecyclerView = view as? RecyclerView
        ?: (0 until (view as ViewGroup).childCount).asSequence().mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()
}
