/*
 * Exercises FoundDetailActivity against the server that StandInServerRule provides. It covers
 * loading and playing a short video, history on pause, danmaku, next and previous, definition
 * choice, and collect, like and follow. Actions go through controls inside the player or through
 * the latest dialog. Effects that reach the server are checked by calling it with createService
 * APIs under runBlocking inside waitFor until they show up. open builds the activity for an id and
 * returns once its current video has a title, and views flattens a view tree for searching
 * dialogs. Two tests register a ShadowMediaPlayer duration for a video url so the shadow player
 * can reach later playback positions.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.logIn
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import api.ProgramApi
import com.alrelix.tv.saveUser
import android.content.Intent
import com.alrelix.tv.model.entity.ShortVideo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import api.ApiService
import api.ServiceApi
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoundDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun loadsTheShortVideoAndPlaysItsResource() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        // Only the id is passed; the title and resources are expected to arrive from the server,
        // hence the wait on the title.
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = "s1") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().get()
        waitFor { activity.currentVideo()?.title != null }
        assertEquals("Short one", activity.currentVideo()?.title)
        // The played url is expected to end with ipfs/ plus the resource hash the server gives for
        // s1.
        assertTrue(activity.player.url.orEmpty().endsWith("ipfs/Qms1"))
    }

    @Test
    fun pauseSavesTheShortVideoInTheHistory() {
        val app = initApp()
        logIn()
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = "s1") as android.os.Parcelable)
        // The activity is only set up and paused, so the history entry has to come from the pause.
        Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().pause()
        val programs = createService(ProgramApi::class)
        var saved = false
        // The lambda stores its last answer in saved so the assertion reads the same result that
        // ended the wait.
        waitFor { saved = runBlocking { programs.getHistories(1, 0, 10).data.value.orEmpty() }.any { it.rId == "s1" }; saved }
        assertTrue(saved)
    }

    private fun open(id: String): FoundDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val intent = Intent(app, FoundDetailActivity::class.java).putExtra("shortVideo", ShortVideo(id = id) as android.os.Parcelable)
        // Waiting before returning means callers start from a loaded video.
        return Robolectric.buildActivity(FoundDetailActivity::class.java, intent).setup().get().also { a -> waitFor { a.currentVideo()?.title != null } }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    @Test
    fun aDanmakuSentFromThePlayerReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        logIn()
        val activity = open("s1")
        activity.player.findViewById<View>(R.id.sendDanmakuId).performClick()
        // The send control opens a dialog; its edit field and send label are found by flattening
        // that dialog's decor view.
        val all = views(ShadowDialog.getLatestDialog().window!!.decorView)
        all.filterIsInstance<EditText>().first().setText("Nice clip")
        // The send control is matched by the R.string.send text, so it follows the string resource
        // rather than a hard-coded word.
        all.filterIsInstance<TextView>().first { it.text == app.getString(R.string.send) }.performClick()
        var sent = false
        waitFor { sent = runBlocking { createService(ProgramApi::class).danmakus("s1", "1") }.value.orEmpty().any { it.text == "Nice clip" }; sent }
        assertTrue(sent)
    }

    @Test
    fun theNextControlPlaysTheRecommendedVideoAndFrontGoesBack() {
        val activity = open("s1")
        // nextId is awaited first; the next control is expected to act only once it is known.
        waitFor { activity.nextId != null }
        activity.player.findViewById<View>(R.id.playNextId).performClick()
        waitFor { activity.currentVideo()?.title == "Short two" }
        assertTrue(activity.player.url.orEmpty().endsWith("ipfs/Qms2"))
        activity.player.findViewById<View>(R.id.playFrontId).performClick()
        // Checked without waiting, so going back to s1 is expected to happen at once.
        assertEquals("s1", activity.currentVideo()?.id)
    }

    @Test
    fun aDefinitionChosenInTheMenuPlaysItsResource() {
        val activity = open("s1")
        activity.player.findViewById<View>(R.id.menuId).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.highDefinitionId).performClick()
        // The high-definition resource for s1 is expected to have the hash with an h suffix.
        assertTrue(activity.player.url.orEmpty().endsWith("ipfs/Qms1h"))
    }

    @Test
    fun collectingInTheFullScreenMenuFollowsTheVideo() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        logIn()
        val activity = open("s1")
        // The collect entry is reached through the menu shown in full-screen mode.
        activity.player.enterFullScreen()
        activity.player.findViewById<View>(R.id.menuId).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.collectionId).performClick()
        var followed = false
        // follows for u1 with 3 is expected to list s1 once the collect request has reached the
        // server.
        waitFor { followed = runBlocking { createService(ServiceApi::class).follows("u1", 3) }.value.orEmpty().any { it.shortVideo?.id == "s1" }; followed }
        assertTrue(followed)
    }

    @Test
    fun collectLikeAndFollowReachTheServerAndTheVideosPageShowsThem() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        // Logs in with the second account; the server checks below read follows for u2.
        logIn("13800000002")
        // Order of the checked-state assertion: collect, like, unlike, follow.
        val ids = listOf(R.id.collectionId, R.id.likeCheckId, R.id.unLikeCheckId, R.id.attentionId)
        val page = open("s2").findViewById<View>(R.id.detailId)
        listOf(R.id.collectionId, R.id.likeCheckId, R.id.attentionId).forEach { page.findViewById<View>(it).performClick() }
        val service = createService(ServiceApi::class)
        var done = false
        // Both must hold: follows for u2 with 3 lists s2, and follows for u2 with 0 lists user u1.
        waitFor { done = runBlocking { service.follows("u2", 3).value.orEmpty().any { it.shortVideo?.id == "s2" } && service.follows("u2", 0).value.orEmpty().any { it.user?.id == "u1" } }; done }
        assertTrue(done)

        // A fresh activity for s2, so its checked states come from the server, not from the clicks
        // on the previous one.
        val again = open("s2").findViewById<View>(R.id.detailId)
        waitFor { again.findViewById<CheckBox>(R.id.attentionId).text == app.getString(R.string.followed) }
        // Collect, like and follow are expected checked; unlike, never clicked, is expected
        // unchecked.
        assertEquals(listOf(true, true, false, true), ids.map { again.findViewById<CheckBox>(it).isChecked })
        assertEquals(app.getString(R.string.followed), again.findViewById<CheckBox>(R.id.attentionId).text)
    }

    @Test
    fun nearTheEndTheNextVideoIsLoadedAheadAndNextPlaysItAtOnce() {
        // MediaInfo gives s1 a 10000 ms duration with no preparation delay; idling 9 seconds later
        // brings playback within a second of the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(standIn.server.baseUrl + "ipfs/Qms1"), ShadowMediaPlayer.MediaInfo(10000, 0))
        val activity = open("s1")
        waitFor { activity.nextId != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        waitFor { activity.nextVideo != null }
        activity.player.findViewById<View>(R.id.playNextId).performClick()
        // Asserted without waiting, so the next control has to use the video already loaded ahead.
        assertEquals("Short two", activity.currentVideo()?.title)
    }

    @Test
    fun showsTheVideosDanmakusFromTheServer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(standIn.server.baseUrl + "ipfs/Qms2"), ShadowMediaPlayer.MediaInfo(20000, 0))
        val activity = open("s2")
        val drawn = mutableListOf<String>()
        // A Canvas subclass that records every string passed to drawText instead of drawing it.
        val canvas = object : Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        }
        // Each poll seeks the danmaku view to 1500 ms and draws it; repeated draws add duplicates,
        // hence distinct below.
        waitFor { activity.player.danmaku.seekTo(1500); activity.player.danmaku.draw(canvas); drawn.isNotEmpty() }
        assertEquals(listOf("wow"), drawn.distinct())
    }
}
