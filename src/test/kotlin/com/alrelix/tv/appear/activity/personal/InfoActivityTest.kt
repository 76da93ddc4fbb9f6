/*
 * Tests the nickname save on the profile edit screen. A non-empty nickname is saved through the
 * header's right button; the activity finishes, and the new name is found both in the stored user
 * and on the server. An empty nickname is refused with a toast, the screen stays open, and the
 * server keeps the old name.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.logIn
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.widget.EditText
import com.alrelix.tv.currentUser
import com.alrelix.tv.saveUser
import com.alrelix.view.component.header.HeaderView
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
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertFalse

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun savingANewNicknameChangesTheUser() {
        initApp()
        logIn()
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.nicknameId).setText("Alicia")
        activity.findViewById<HeaderView>(R.id.headerId).rightView.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // The stored user must already carry the new name when the activity finishes.
        assertEquals("Alicia", currentUser()?.nickname)
        // Reads u1's nickname back from the server, so the request is checked and not only the
        // local copy.
        assertEquals("Alicia", runBlocking { createService(ApiService::class).userDetail("u1") }.value?.nickname)
    }

    @Test
    fun anEmptyNicknameIsRefused() {
        initApp()
        // Logs in a second account, whose server nickname is Bob, so this test does not depend on
        // the first test's save to u1.
        logIn("13800000002")
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.nicknameId).setText("")
        activity.findViewById<HeaderView>(R.id.headerId).rightView.performClick()
        // This condition should never hold here; the wait only gives any save that was sent time
        // to finish before the checks.
        waitFor { activity.isFinishing }
        assertFalse(activity.isFinishing)
        // The refusal is shown as a toast whose view is a TextView holding the
        // input_nickname_empty text.
        assertEquals(activity.getString(R.string.input_nickname_empty), (ShadowToast.getLatestToast().view as android.widget.TextView).text.toString())
        // The server still returns u2's old nickname, so no update was sent.
        assertEquals("Bob", runBlocking { createService(ApiService::class).userDetail("u2") }.value?.nickname)
    }
}
