/*
 * Checks DetailPlayer against a fake IPlayerManager installed through PlayerFactory. The fake
 * hands the player's event callback out through a companion field, so the test can feed prepared,
 * buffering and completion events in order. It records which VideoCallback and VideoViewCallBack
 * methods fire. A second test drives PlayStutterObserver directly with play times to check when
 * its stutter listener runs.
 */
package com.alrelix.tv.appear.view.player

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.alrelix.tv.appear.view.player.callback.VideoCallback
import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack
import com.alrelix.tv.appear.view.player.model.PlayStutterObserver
import com.shuyu.gsyvideoplayer.player.IPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailPlayerTest {

    /**
     * setPlayManager takes the class, so the test holds no reference to the instance; the
     * companion fields carry the event callback and the seek position out to the test.
     */
    class FakeManager : IPlayerManager {
        override fun initVideoPlayer(context: Context, url: String, onEvent: (String) -> Unit) { events = onEvent }
        override fun start() {}
        override fun pause() {}
        override fun seekTo(ms: Long) { seeked = ms }
        override val isPlaying get() = false
        /**
         * 30 000 of 120 000 ms is 25 %, the "progress 25" expected below.
         */
        override val currentPosition get() = 30_000L
        override val duration get() = 120_000L
        override fun release() {}

        companion object {
            var events: ((String) -> Unit)? = null
            /**
             * -1 means no seek has happened yet; these companion fields are shared with
             * DanmakuPlayerTest, which also installs this class.
             */
            var seeked = -1L
        }
    }

    @Test
    fun reportsPlaybackToTheScreenCallbacks() {
        PlayerFactory.setPlayManager(FakeManager::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val player = DetailPlayer(activity)
        activity.setContentView(player)
        player.videoAllCallBack = object : VideoCallback() {
            override fun onPrepared(url: String?, vararg objects: Any?) { heard += "prepared" }
            override fun onBufferStart() { heard += "bufferStart" }
            override fun onBufferEnd() { heard += "bufferEnd" }
            override fun onProgressTimeChange(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int) {
                heard += "progress $progress"
            }
            override fun onAutoComplete(url: String?, vararg objects: Any?) { heard += "complete" }
        }
        player.viewCallBack = VideoViewCallBack().apply { setOnComplete { heard += "viewComplete" } }
        // FakeManager.seeked should record this position once playback starts, as asserted below.
        player.seekOnStart = 30_000L
        player.setUp("http://127.0.0.1/v.mp4", false, "t")
        player.startPlayLogic()
        for (event in listOf("prepared", "buffering_start", "buffering_end", "completion")) {
            FakeManager.events!!(event)
            // The looper is idled after each event so callbacks the player posts run before the
            // next event is sent.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(30_000L, FakeManager.seeked)
        // The expected order has a progress report after prepared and again after buffering ends,
        // and the view callback's completion before the VideoCallback's.
        assertEquals(listOf("prepared", "progress 25", "bufferStart", "bufferEnd", "progress 25", "viewComplete", "complete"), heard)
    }

    @Test
    fun stutterListenerRunsOnThirdStallWithinAMinuteOfPlay() {
        var stutters = 0
        val observer = PlayStutterObserver().apply { setStutterListener { stutters++ } }
        observer.startStutter(0)
        observer.resume()
        observer.startStutter(1_000)
        observer.startStutter(70_000)
        observer.startStutter(80_000)
        // So far only the stalls at 70 and 80 s lie within a minute of each other; those at 0 and
        // 1 s are more than a minute before 80 s.
        assertEquals(0, stutters)
        // With 70, 80 and 90 s inside one minute, this third stall runs the listener; the stall at
        // 1 s is 89 s earlier and does not count.
        observer.startStutter(90_000)
        assertEquals(1, stutters)
    }
}
