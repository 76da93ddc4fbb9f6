/*
 * Opens CommentDetailActivity with a parcelled Comment holding one reply, and checks the comment
 * text and the reply count. It then sends a reply, checks that it shows at the top of the list,
 * and polls until the server has it. The class rule points the app at a StandInServer. The service
 * login runs first, as sending a reply is expected to need a session.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommentDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun showsTheCommentAndSendsAReply() {
        val app = initApp()
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val comment = Comment(id = "cm1", content = "Nice film", user = User(nickname = "Bob"),
            applyComments = listOf(ApplyComment(content = "Me too", nickname = "Alice")))
        // The cast to Parcelable selects the Parcelable overload of putExtra.
        val intent = Intent(app, CommentDetailActivity::class.java).putExtra("comment", comment as android.os.Parcelable)
        val activity = Robolectric.buildActivity(CommentDetailActivity::class.java, intent).setup().get()
        assertEquals("Nice film", activity.findViewById<TextView>(R.id.commentContentId).text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.applyListId).adapter?.itemCount)

        // The reply is expected to reach the adapter before the server answers, as the count is
        // checked with no looper idle.
        activity.sendComment("Great")
        val list = activity.findViewById<RecyclerView>(R.id.applyListId)
        assertEquals(2, list.adapter?.itemCount)
        // Idling lets the RecyclerView lay out so child 0 exists; the new reply is expected first.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Great", list.getChildAt(0).findViewById<TextView>(R.id.commentContentId)?.text?.toString())
        val until = System.currentTimeMillis() + 5000
        var replies = emptyList<String?>()
        // Fetches cm1 from the server for up to 5 s, idling the main looper between requests,
        // until it has a reply. The seed's cm1 is expected to start with none.
        while (replies.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            replies = runBlocking { createService(ProgramApi::class).getComment("cm1") }.value?.single()?.applyComments.orEmpty().map { it.content }
        }
        assertEquals(listOf("Great"), replies)
    }
}
