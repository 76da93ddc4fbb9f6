/*
 * Drives PasswordLoginActivity through a password sign-in against the server that
 * StandInServerRule provides, and checks which user ends up stored. Both tests go through login.
 * It builds and resumes the activity, clears any signed-in user and fills in the account and
 * password. It then flushes the main looper, clicks the login button and hands a test-specific
 * completion condition to waitFor. The accepted password finishes the activity with a user saved;
 * the other shows the error view and leaves no current user.
 */
package com.alrelix.tv.appear.activity.account

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.os.Looper
import android.view.View
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordLoginActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    private fun login(password: String, done: PasswordLoginActivity.() -> Boolean): PasswordLoginActivity {
        val activity = Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get()
        // Logging out first means the currentUser checks reflect only this sign-in, not one left
        // behind by an earlier test.
        logout(activity)
        activity.accountEdit.setText("13800000001")
        activity.passwordEdit.setText(password)
        // Queued main-looper work from the text changes runs before the enabled state of the
        // button is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.loginButton.isEnabled)
        activity.loginButton.performClick()
        // done is an extension lambda on the activity, so callers can name members such as
        // isFinishing or errorView directly.
        waitFor { activity.done() }
        return activity
    }

    @Test
    fun passwordLoginSavesTheUser() {
        val activity = login("secret1") { isFinishing }
        assertEquals("Alice", currentUser()?.nickname)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = login("secret2") { errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.errorView.visibility)
        assertNull(currentUser())
    }
}
