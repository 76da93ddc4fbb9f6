/*
 * Walks RegisterActivity's two-step sign-up. A phone number and a code come first, then a password
 * typed twice, and the test checks that registering finishes the activity and leaves a current
 * user with an id. Each step waits, through waitFor, for the fields or the enabled button it needs
 * before acting. Fields are looked up by id and the later ones are not there at the start.
 */
package com.alrelix.tv.appear.activity.account

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.widget.EditText
import com.alrelix.tv.R
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun codeThenPasswordRegistersAndLogsIn() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        logout(activity)
        // findViewById yields null while the code field is absent, so setText is only attempted
        // once it can be found.
        waitFor { activity.findViewById<EditText>(R.id.codeEditId) != null }
        activity.findViewById<EditText>(R.id.accountEditId).setText("13800000003")
        activity.findViewById<EditText>(R.id.codeEditId).setText("123456")
        waitFor { activity.findViewById<android.view.View>(R.id.handleButtonId).isEnabled }
        activity.findViewById<android.view.View>(R.id.handleButtonId).performClick()
        // The password step is acted on only once its field exists, after the click on the handle
        // button.
        waitFor { activity.findViewById<EditText>(R.id.passwordEditId) != null }
        activity.passwordEdit.setText("secret3")
        activity.passwordAgainEdit.setText("secret3")
        waitFor { activity.registerButton.isEnabled }
        activity.registerButton.performClick()
        // isFinishing is awaited and then asserted, so a registration that never completes fails
        // here rather than at the user check.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertNotNull(currentUser()?.id)
    }
}
