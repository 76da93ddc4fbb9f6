/*
 * Starts a StandInServer once for the class and points ApiHost and HttpConfig at it. The test
 * opens a ShareDialog for target p1 with first argument 0 and waits for it to show. It then clicks
 * the view whose text is exactly the copy string and expects the clipboard to hold the server's
 * base URL followed by share/p1.
 */
package com.alrelix.tv.appear.view.dialog

import com.alrelix.tv.waitFor
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.R
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** The share sheet loads the target's share message from the server; "copy" puts its link on the clipboard. */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            ApiHost.addHosts(server.baseUrl); ApiHost.selectHost(server.baseUrl)
            // The empty lambda leaves the HTTP client builder as it is; this test never logs in.
            HttpConfig.init(GsonDateAdapterConfig, {}, RetrofitConfig)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun copyPutsTheSharedLinkOnTheClipboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ShareDialog(activity)
        dialog.share(0, "p1")
        // The share message comes from the server, so the dialog may show only after a response.
        waitFor { dialog.isShowing }
        assertTrue(dialog.isShowing)
        val copy = activity.getString(R.string.copy)
        val views = ArrayList<android.view.View>()
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the exact-equality filter below picks out the button itself.
        dialog.window!!.decorView.findViewsWithText(views, copy, android.view.View.FIND_VIEWS_WITH_TEXT)
        (views.first { (it as TextView).text == copy }).performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // The expected link is the base URL with share/p1 appended directly, with no separator
        // added.
        assertEquals(server.baseUrl + "share/p1", clip?.getItemAt(0)?.text.toString())
    }
}
