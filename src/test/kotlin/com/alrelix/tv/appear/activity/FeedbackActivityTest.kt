/*
 * Checks the send button in FeedbackActivity's header. With empty content it shows the
 * please_input_content toast and stays open. With text it sends to the StandInServer set up by the
 * class rule and finishes.
 */
package com.alrelix.tv.appear.activity

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.widget.EditText
import com.alrelix.tv.R
import com.alrelix.view.component.header.HeaderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun emptyTextStaysAndSentTextCloses() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // The header's rightView acts as the send button.
        val send = activity.findViewById<HeaderView>(R.id.headerId).rightView
        send.performClick()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.contentId).setText("The player stutters")
        send.performClick()
        // Runs the main looper for up to 15 s, until the server's answer finishes the activity.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
