/*
 * Runs FoundDetailActivity under Robolectric against the StandInServerRule server and checks its
 * FoundCommentFragment. The first test logs in, posts a comment on short video s1 through
 * ProgramApi and expects the fragment to list it. It then has addComment send a second comment and
 * asks the server until both are stored. The second test posts a comment on s2 only and expects
 * the fragment to show it after the player's play-next button is clicked.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.content.Intent
import android.view.View
import api.ApiService
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.api.postComment
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.model.entity.ShortVideo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoundCommentFragmentTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun listsTheVideosCommentsAndSendsOne() {
        val app = initApp()
        val programs = createService(ProgramApi::class)
        runBlocking {
            // Login and the post run in one blocking block, so postComment is sent only after the
            // login call has returned.
            createService(ApiService::class).login("13800000001", "123456")
            programs.postComment(app, "Good clip", "s1", type = "2")
        }
        // The cast picks the putExtra overload that takes a Parcelable.
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = "s1") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().get()
        // The fragment is looked up by container id, so this cast throws if the activity puts
        // another fragment there.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.containerId) as FoundCommentFragment
        waitFor { fragment.comments().isNotEmpty() }
        assertEquals(listOf("Good clip"), fragment.comments().map { it.content })

        fragment.addComment("Second")
        var sent = emptyList<String?>()
        // The server is queried again on each poll until it holds two comments, so the check does
        // not depend on when addComment's request finishes; the set comparison below ignores their
        // order.
        waitFor {
            sent = runBlocking { programs.comments("s1", "2") }.value.orEmpty().map { it.content }
            sent.size == 2
        }
        assertEquals(setOf("Good clip", "Second"), sent.toSet())
    }

    @Test
    fun theNextVideoListsItsOwnComments() {
        val app = initApp()
        runBlocking {
            createService(ApiService::class).login("13800000001", "123456")
            createService(ProgramApi::class).postComment(app, "On two", "s2", type = "2")
        }
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = "s1") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.containerId) as FoundCommentFragment
        // Waiting for nextId keeps the click from happening before the activity has set it.
        waitFor { activity.nextId != null }
        activity.player.findViewById<View>(R.id.playNextId).performClick()
        // Only s2 got a comment in this test, so seeing "On two" shows that the fragment reloaded
        // for the next video.
        waitFor { fragment.comments().map { it.content } == listOf("On two") }
        assertEquals(listOf("On two"), fragment.comments().map { it.content })
    }
}
