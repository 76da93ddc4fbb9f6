/*
 * Starts its own StandInServer for the class and points ApiHost and HttpConfig at it, with a
 * CookieLoader cookie jar. The test then logs in and saves the returned user. It shows a Comment
 * in a CommentDetailView and sends a reply through applyCommentOf. It then polls both the server's
 * record of comment cm1 and Robolectric's toast shadow until the reply and the points toast both
 * appear.
 */
package com.alrelix.tv.appear.view.comment

import com.alrelix.tv.initApp
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import api.ApiService
import api.ProgramApi
import com.alrelix.http.config.HttpConfig
import com.alrelix.http.createService
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.R
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.appear.activity.account.CookieLoader
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.saveUser
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/** The comment panel shows a comment; a reply sent from it reaches the server and its points are toasted. */
@RunWith(RobolectricTestRunner::class)
class CommentDetailViewTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            // The host is given both as a system property and through ApiHost, so code that reads
            // either one finds the server's URL.
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            ApiHost.addHosts(server.baseUrl); ApiHost.selectHost(server.baseUrl)
            // The lambda adjusts the HTTP client builder; here it installs a CookieLoader as the
            // cookie jar.
            HttpConfig.init(GsonDateAdapterConfig, { it.cookieJar(CookieLoader()) }, RetrofitConfig)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun replyIsPostedAndItsPointsToasted() {
        val app = initApp()
        // The !! makes the test fail right here if login returns no user data.
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }.data.value!!.saveUser(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CommentDetailView(activity)
        activity.setContentView(view)
        view.show(Comment(id = "cm1", content = "Nice film", user = User(nickname = "Bob")))
        assertEquals("Nice film", view.findViewById<TextView>(R.id.commentContentId).text.toString())

        CommentDetailView.applyCommentOf(view, "Great")
        val until = System.currentTimeMillis() + 5000
        var replies = emptyList<String?>()
        // Loops until the reply is on the server and a toast has appeared, or 5 s have passed; the
        // asserts below then show which of the two was missing.
        while ((replies.isEmpty() || ShadowToast.getLatestToast() == null) && System.currentTimeMillis() < until) {
            // Idling the main looper runs whatever the view has posted to it, such as showing the
            // toast.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // single() throws if the server returns anything other than exactly one comment for
            // cm1.
            replies = runBlocking { createService(ProgramApi::class).getComment("cm1") }.value?.single()?.applyComments.orEmpty().map { it.content }
        }
        assertEquals(listOf("Great"), replies)
        // The expected text is sorce_added formatted with 1, the points the test expects for one
        // reply.
        assertEquals(app.getString(R.string.sorce_added, 1), (ShadowToast.getLatestToast()?.view as? TextView)?.text.toString())
    }
}
