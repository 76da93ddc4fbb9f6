/*
 * Checks what the player inside ProgramDetailActivity is given to play. Each case sends a Program
 * that holds only an id, plus extras, to the server kept by the class rule, then reads
 * `player.url` or the player's prompt views. The switching case and the pause case need no paid
 * content. The two paid cases share `paidEpisodeAs` and differ only in the account they sign in
 * with, which decides whether the episode plays or the points prompt shows.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.logIn
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.personal.IntegralActivity
import org.robolectric.shadows.ShadowToast
import android.os.Parcelable
import api.ApiService
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.tv.saveUser
import kotlinx.coroutines.runBlocking
import com.alrelix.tv.model.entity.Program
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player's next/previous buttons move between the serial's episodes; leaving the page records the episode in the history. */
@RunWith(RobolectricTestRunner::class)
class ProgramDetailPlayerControlsTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun nextAndFrontButtonsSwitchEpisodes() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // The cast to Parcelable picks the Parcelable putExtra overload. "display" goes in as a
        // String, while the other cases pass "episode" as an Int.
        val intent = Intent().putExtra("program", Program(id = "p2") as Parcelable).putExtra("display", "720")
        val activity = Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().get()
        // The URL is set only after the detail loads in the background, so the test polls for it.
        // There is no "episode" extra here; the assert below pins which URL the activity starts
        // on.
        waitFor { activity.player.url != null }
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp2e1d720", activity.player.url)
        // The URL is asserted right after the click with no waiting, so switching episodes has to
        // finish inside performClick.
        activity.player.playNextView.performClick()
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp2e2d720", activity.player.url)
        // Going to the previous episode brings back the first URL, so next and previous undo each
        // other here.
        activity.player.playFrontView.performClick()
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp2e1d720", activity.player.url)
    }

    @Test
    fun pauseSavesThePlayHistory() {
        initApp()
        val programs = createService(ProgramApi::class)
        logIn()
        val intent = Intent().putExtra("program", Program(id = "p3") as Parcelable).putExtra("episode", 2)
        // pause() drives the activity to onPause, but the controller does not wait for the history
        // write that follows, hence the polling below.
        Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().pause()
        // Polls for up to 5 s, every 50 ms, reading the first 10 histories and keeping those for
        // "p3". If the deadline passes with nothing saved, single() below throws.
        val until = System.currentTimeMillis() + 5000
        var saved: List<com.alrelix.tv.model.entity.History> = emptyList()
        while (saved.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            saved = runBlocking { programs.getHistories(0, 0, 10).value.orEmpty() }.filter { it.rId == "p3" }
        }
        // single() also fails if "p3" was recorded more than once.
        assertEquals(2, saved.single().episode)
    }

    /** Opens p4 episode 2, which costs 5 points, signed in as [phone]; waits till it plays or the points prompt shows. */
    private fun paidEpisodeAs(phone: String): ProgramDetailActivity {
        val app = initApp()
        // value!! fails the case when login returns no value. saveUser stores the user on the app
        // before the activity is built.
        runBlocking { createService(ApiService::class).login(phone, "123456").value!!.saveUser(app) }
        val intent = Intent().putExtra("program", Program(id = "p4") as Parcelable).putExtra("episode", 2)
        val activity = Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().get()
        // The wait ends on either outcome: a URL means the episode played, and the okId view means
        // the points prompt is showing. The caller then asserts which one happened.
        waitFor { activity.player.url != null || activity.player.findViewById<View>(R.id.okId) != null }
        return activity
    }

    @Test
    fun paidEpisodeWithTooFewPointsIsNotPlayedAndLeadsToThePointsScreen() {
        val activity = paidEpisodeAs("13800000002") // Bob has 0 points
        // A null URL shows the player was never handed the paid episode.
        assertEquals(null, activity.player.url)
        assertEquals("抱歉该视频需要5积分才能观看", activity.player.findViewById<TextView>(R.id.remindNetTextId).text.toString())
        // The prompt's OK button starts IntegralActivity. Robolectric's shadow records that intent
        // instead of opening a screen.
        activity.player.findViewById<View>(R.id.okId).performClick()
        assertEquals(IntegralActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun paidEpisodeWithEnoughPointsIsRedeemedAndPlays() {
        val activity = paidEpisodeAs("13800000001") // Alice has 10 points
        // With 10 points against a cost of 5, the episode plays, a "-5" toast shows, and the total
        // read back from the server is 10 − 5 = 5.
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp4e2d480", activity.player.url)
        assertEquals("-5积分", ShadowToast.getTextOfLatestToast())
        assertEquals(5, runBlocking { createService(ApiService::class).getIntegralTotal() }.data.points)
    }
}
