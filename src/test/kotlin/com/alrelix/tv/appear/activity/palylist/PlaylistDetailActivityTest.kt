/*
 * Covers two playlist paths against the server that StandInServerRule provides. In the first, the
 * owner opens a loaded playlist in edit mode and removes the checked programme. In the second, a
 * programme is collected from ProgramDetailActivity into a playlist built for the test. Server
 * state is prepared and read back through createService APIs under runBlocking. RecyclerViews are
 * measured and laid out at 1080x1920 before their rows are touched, and findList returns the first
 * RecyclerView under a view.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import api.PlaylistApi
import com.alrelix.tv.api.updatePlaylist
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.model.entity.Program
import org.robolectric.shadows.ShadowDialog
import api.ApiService
import com.alrelix.tv.saveUser
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Playlist
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A playlist is loaded from the server; in edit mode the owner removes a checked programme. */
@RunWith(RobolectricTestRunner::class)
class PlaylistDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun ownerRemovesACheckedProgramme() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // Logs in with the first account before opening the playlist; the response is not passed
        // to saveUser here.
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val intent = Intent().putExtra("hotPlaylist", Playlist(id = "pl1") as Parcelable)
        val activity = Robolectric.buildActivity(PlaylistDetailActivity::class.java, intent).setup().get()
        waitFor { activity.programAdapter.items.isNotEmpty() }
        // The server is expected to return p1 and p3 for this playlist, in that order.
        assertEquals(listOf("p1", "p3"), activity.programAdapter.items.map { it.id })

        activity.findViewById<View>(R.id.editPlayList)!!.performClick()
        // The list is looked up from the root view after the click, so it is the one shown in edit
        // mode.
        val list = activity.findViewById<View>(R.id.editPlayList)!!.rootView.let { findList(it) }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Checks the first row, p1; after the delete only p3 is expected to remain.
        list.getChildAt(0).findViewById<CheckBox>(R.id.itemCheckBoxId)!!.performClick()
        activity.deleteView.performClick()
        waitFor { activity.programAdapter.items.size == 1 }
        assertEquals(listOf("p3"), activity.programAdapter.items.map { it.id })
    }

    @Test
    fun collectOnTheProgrammePageAddsItToAPlaylistThatShowsItsCount() {
        val app = initApp()
        val playlists = createService(PlaylistApi::class)
        val id = runBlocking {
            // saveUser stores the logged-in user so later requests and screens act as that
            // account.
            createService(ApiService::class).login("13800000002", "123456").value!!.saveUser(app)
            playlists.createPlaylist("Weekend list", "", null)
            // The first playlist of u2 is used and given p1 and p2, so it holds two programmes
            // before the collect.
            playlists.playlists("u2").value!!.first().id!!.also { playlists.updatePlaylist(app, it, "p1", "p2") }
        }
        // Only the id p4 is passed; the title is awaited because the programme is filled in from
        // the server.
        val activity = Robolectric.buildActivity(ProgramDetailActivity::class.java, Intent().putExtra("program", Program(id = "p4") as Parcelable)).setup().get()
        waitFor { activity.program?.title != null }
        activity.findViewById<View>(R.id.collectionId).performClick()
        // Collecting opens a dialog whose RecyclerView lists the user's playlists; its rows are
        // awaited before layout.
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)
        waitFor { list.adapter!!.itemCount > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row is expected to show the count text for 2, from p1 and p2 added above.
        assertEquals(app.getString(R.string.video_count_with, 2), list.getChildAt(0).findViewById<TextView>(R.id.numberId).text)
        list.getChildAt(0).findViewById<View>(R.id.checkId).performClick()
        var ids = emptyList<String?>()
        // Polls the playlist until it holds three programmes; p4 is expected last, after p1 and
        // p2.
        waitFor { ids = runBlocking { playlists.playlist(id) }.value?.programs.orEmpty().map { it.id }; ids.size == 3 }
        assertEquals(listOf("p1", "p2", "p4"), ids)
    }

    private fun findList(view: View): androidx.recyclerview.widget.RecyclerView = view as? androidx.recyclerview.widget.RecyclerView
        ?: (0 until (view as android.view.ViewGroup).childCount).asSequence().mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()
}
