/*
 * Drives the programme player page. The playing helper registers a playable source, opens the page
 * with a programme and the "720" display choice, and waits until the player has a URL or shows the
 * network error prompt. The tests check definition switching, skipping of openings and endings,
 * danmaku drawing and settings, the comment dialog, download marks, retry after a network failure,
 * recommendations, tabs, the episode strip and the details page. Playback runs on
 * ShadowMediaPlayer, so time is moved forward through the main looper rather than waited out.
 */
package com.alrelix.tv.appear.activity.program

import org.junit.ClassRule
import com.alrelix.tv.logIn
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import api.ProgramApi
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.DownloadService
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.saveUser
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.SeekBar
import com.alrelix.tv.R
import com.alrelix.tv.model.PlayerSet
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.os.Looper
import android.os.Parcelable
import app.support.AppSettings
import java.util.concurrent.TimeUnit
import com.alrelix.tv.model.entity.Program
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The player page loads the programme and plays its episode through the IPFS gateway; the next episode button moves on. */
@RunWith(RobolectricTestRunner::class)
class ProgramDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    /**
     * Every call builds a new activity. A Program with only the id leaves the page to load the
     * rest, as the title check in the first test shows; a full Program can be passed instead.
     */
    private fun playing(id: String, program: Program = Program(id = id)): ProgramDetailActivity {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // ShadowMediaPlayer prepares only a source it has MediaInfo for; 60000 ms gives this
        // source a one-minute duration, and 0 gives it no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(standIn.server.baseUrl + "ipfs/Qmp1e1d720"), ShadowMediaPlayer.MediaInfo(60000, 0))
        val intent = Intent().putExtra("program", program as Parcelable).putExtra("display", "720")
        val activity = Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().get()
        // The second condition ends the wait when loading fails, as in the network error test,
        // where no URL is set.
        waitFor { activity.player.url != null || activity.player.findViewById<View>(R.id.okId) != null }
        return activity
    }

    @Test
    fun playsTheChosenDefinitionOfTheEpisode() {
        val activity = playing("p1")
        assertEquals("Mountain River", activity.program?.title)
        // The loading dialog must have closed once the URL was set.
        assertFalse(activity.loadingDialog.isShowing)
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp1e1d720", activity.player.url)
        assertEquals("Mountain River", activity.player.titleTextView.text.toString())

        // Switching to "480" must swap the URL to that definition's source at once, with no wait.
        activity.playDefinition("480")
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp1e1d480", activity.player.url)
    }

    @Test
    fun skipOpeningAndEndingStartsPastTheOpeningAndMovesOnAtTheEnding() {
        // A 1500 s duration, longer than any position reached below, so this episode never ends on
        // its own during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(standIn.server.baseUrl + "ipfs/Qmp3e1d720"), ShadowMediaPlayer.MediaInfo(1500000, 0))
        // Builds a fresh activity on each call and advances the main looper by the given number of
        // seconds, which moves the shadow playback clock.
        fun playedFor(seconds: Long) = playing("p3").also { shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS) }.player
        AppSettings.isJumpTitles = false // Deep Sea's episodes: opening to 90 s, ending from 1410 s
        // Without skipping, play starts at 0, so 60 s of play reaches 60 s.
        assertEquals(60L, playedFor(60).currentPositionWhenPlaying / 1000)
        // At 1420 s, past the 1410 s ending, the first episode's URL stays when skipping is off.
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp3e1d720", playedFor(1420).url)
        AppSettings.isJumpTitles = true
        // With skipping, play starts at 90 s, so 60 s more reaches 150 s.
        assertEquals(150L, playedFor(60).currentPositionWhenPlaying / 1000)
        // 90 s plus 1330 s is 1420 s, past the 1410 s ending, so the player has moved on to
        // episode 2's URL.
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp3e2d720", playedFor(1330).url)
    }

    @Test
    fun showsTheEpisodesDanmakusFromTheServer() {
        val activity = playing("p1")
        val drawn = mutableListOf<String>()
        // The canvas records every string passed to drawText, so what the danmaku draws can be
        // compared without looking at pixels.
        val canvas = object : Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        }
        // Polls for up to 5 s of real time, since the comments come from the server and may not be
        // there on the first pass.
        val until = System.currentTimeMillis() + 5000
        while (drawn.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // Seeks the danmaku to 1500 before every draw, so each pass draws what is due at that
            // point.
            activity.player.danmaku.seekTo(1500)
            activity.player.danmaku.draw(canvas)
            Thread.sleep(20)
        }
        // distinct() is needed because the same comment is drawn again on every pass once it
        // appears.
        assertEquals(listOf("hello"), drawn.distinct())
    }

    @Test
    fun danmakuSettingsDialogChangesThePlayersDanmaku() {
        val activity = playing("p1")
        // The danmaku button on the player's bottom bar opens the settings dialog, which is then
        // the latest dialog.
        activity.player.bottomView.danmukuShowBtn.performClick()
        val alpha = ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.alphaBarId)
        // Calls the alpha bar's listener directly with progress 40 and fromUser set to true, as a
        // drag would.
        shadowOf(alpha).onSeekBarChangeListener.onProgressChanged(alpha, 40, true)
        // Progress 40 maps to alpha 0.4, both on the player and in the shared PlayerSet setting.
        assertEquals(0.4f, activity.player.danmaku.alpha, 0.001f)
        assertEquals(0.4f, PlayerSet.danmukuAlpha, 0.001f)
    }

    @Test
    fun commentBarPausesTheVideoAndOpensTheCommentDialog() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        logIn()
        val activity = playing("p1")
        // Idling lets the player reach the playing state before the comment bar is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, activity.player.currentState)
        // commentEdit!! fails the test if the comment bar was not set up.
        activity.commentEdit!!.performClick()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, activity.player.currentState)
        assertTrue(activity.commentDialog.isShowing)
    }

    @Test
    fun downloadedEpisodesAreMarkedInTheEpisodeList() {
        // Three episodes, p2-e1 to p2-e3, each with a single 720 source and episode number 1 to 3.
        val episodes = (1..3).map { Resource("p2-e$it", listOf(ResourceData("Qmp2e${it}d720", "720")), it, 1500) }
        val activity = playing("p2", Program(id = "p2", isSerial = true, resources = episodes))
        val list = activity.findViewById<RecyclerView>(R.id.selectionListId)
        // done and running differ in their third argument, 100 against 10, next to the same 100.
        // The first episode is expected to show the downloaded mark and the second the plain
        // download mark.
        val done = DResource("p2-e1", "p2", 100, 100, "Qmp2e1d720", "720", 1, 1500, size = 100, displayName = "720P")
        val running = DResource("p2-e2", "p2", 10, 100, "Qmp2e2d720", "720", 2, 1500, size = 100, displayName = "720P")
        val info = DProgram("p2", "City Lights", "", "", 3, arrayListOf(done, running), true)
        // Sends the download service's query result broadcast with this programme in it; idling
        // then delivers it to the page.
        activity.sendBroadcast(Intent(DownloadService.QUERY_INFO_RESULT).putParcelableArrayListExtra(DownloadService.I_DPROGRAMS, arrayListOf(info)))
        shadowOf(Looper.getMainLooper()).idle()
        // createdFromResId tells which drawable resource the row's cover image was set from.
        fun mark(i: Int) = shadowOf(list.getChildAt(i).findViewById<ImageView>(R.id.coverId).drawable).createdFromResId
        assertEquals(R.drawable.ic_video_downloaded, mark(0))
        assertEquals(R.drawable.ic_video_download, mark(1))
    }

    @Test
    fun networkErrorPromptRetriesThePaidEpisode() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        val login = { logIn() }
        login()
        // The server is stopped before the page opens, so the programme request fails and the
        // network error prompt is shown.
        standIn.server.stop()
        // The only resource is a paid episode, with integral 5.
        val paid = Resource("p4-e2", listOf(ResourceData("Qmp4e2d480", "480")), 2, 1500, integral = 5)
        val activity = playing("p4", Program(id = "p4", resources = listOf(paid)))
        // The prompt's text view must show the network error message.
        assertEquals("当前网络不稳定", activity.player.findViewById<TextView>(R.id.remindNetTextId).text.toString())
        // A new server on the same port keeps baseUrl unchanged, so URLs built before and after
        // the restart match; the login is then repeated against it.
        standIn.server = StandInServer(port = standIn.server.port).start()
        login()
        // okId is the button on the error prompt; tapping it retries the load.
        activity.player.findViewById<View>(R.id.okId).performClick()
        waitFor { activity.player.url != null }
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp4e2d720", activity.player.url)
    }

    /**
     * Collects every TextView under v, depth first; a ViewGroup itself is never included.
     */
    private fun textViews(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    @Test
    fun recommendationsShowTheirProgrammes() {
        val activity = playing("p1")
        val list = activity.findViewById<RecyclerView>(R.id.likeListId)
        // Waits for the recommendation list to bind at least one row.
        waitFor { list.childCount > 0 }
        assertEquals("City Lights", list.getChildAt(0).findViewById<TextView>(R.id.titleId).text.toString())
    }

    @Test
    fun aTapOnTheCommentTitleShowsTheComments() {
        val activity = playing("p1")
        val tab = textViews(activity.findViewById(R.id.tabsId))
            .first { it.text.startsWith(activity.getString(R.string.comment)) }
        tab.performClick()
        // The tap must turn the view pager to page 1.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPagerId).currentItem)
    }

    @Test
    fun theEpisodeStripStaysAfterPickingAnEpisode() {
        // Fetches the full p2 from the server so the page gets its real episode list.
        val p2 = runBlocking { createService(ProgramApi::class).getProgram("p2", null, null) }.value!!
        val activity = playing("p2", p2)
        val list = activity.findViewById<RecyclerView>(R.id.selectionListId)
        // Child 1 is the second episode in the strip.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.episode)
        // The strip still holds all three episodes, and the tapped one is selected.
        assertEquals(3, list.adapter?.itemCount)
        assertTrue(list.getChildAt(1).isSelected)
    }

    @Test
    fun detailsShowTheSummary() {
        val activity = playing("p1", runBlocking { createService(ProgramApi::class).getProgram("p1", null, null) }.value!!)
        activity.findViewById<View>(R.id.detailId).performClick()
        // Robolectric records the next activity instead of starting it, so the recorded intent is
        // used to build the details page here.
        val details = Robolectric.buildActivity(ProgramInfoDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val texts = textViews(details.window.decorView).map { it.text.toString() }
        // The summary must appear formatted through the summary_with string.
        assertTrue(texts.contains(details.getString(R.string.summary_with, "Mountain River: a sample programme")))
    }
}
