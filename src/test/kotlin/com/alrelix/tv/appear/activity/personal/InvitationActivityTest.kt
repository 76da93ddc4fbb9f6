/*
 * After logging in, opens the invitation screen and waits for the code to appear. It then checks
 * the code, the accepted-count text and the share link built from the code.
 */
package com.alrelix.tv.appear.activity.personal

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InvitationActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun showsTheCodeAndHowManyAccepted() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val activity = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        // Only the code is awaited; the count is read right after it, in the same pass.
        waitFor { activity.codeView().text.isNotEmpty() }
        assertEquals("INV1", activity.codeView().text.toString())
        assertEquals("0 invited", activity.countView().text.toString())
        // Only the end of invitationUrl is compared, so the host part of the link plays no part in
        // the test.
        assertTrue(activity.invitationUrl.endsWith("invite/INV1"))
    }
}
