/*
 * Drives a DanmakuPlayer with DetailPlayerTest.FakeManager as play manager, whose position is
 * fixed at 30 s. It checks which barrage texts are drawn by capturing drawText calls on a Canvas.
 * A barrage timed at 2000 ms is not drawn at 30 s, and the one added live appears after 1.5 s of
 * looper time. Seeking to 2500 ms then shows only the early barrage.
 */
package com.alrelix.tv.appear.view.player

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DanmakuPlayerTest {

    @Test
    fun showsEachBarrageAtItsTimeOfTheVideo() {
        PlayerFactory.setPlayManager(DetailPlayerTest.FakeManager::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = DanmakuPlayer(activity)
        activity.setContentView(player)
        player.setUp("http://127.0.0.1/v.mp4", false, "t")
        player.startPlayLogic()
        // events is null until startPlayLogic has reached FakeManager.initVideoPlayer, hence this
        // call comes after it.
        DetailPlayerTest.FakeManager.events!!("prepared")
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // the fake video stands at 30 s
        player.setDanmaku(listOf(Barrage("early", "#FFFFFF", "2000")))
        player.addDanmaku("mine", -1, 1, 20f)
        fun shown() = mutableListOf<String>().also { drawn ->
            player.danmaku.draw(object : Canvas() {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
            })
        }
        assertEquals(emptyList<String>(), shown())
        // idleFor advances the main looper's clock by 1500 ms, running anything posted with a
        // delay up to then.
        looper.idleFor(Duration.ofMillis(1500))
        assertEquals(listOf("mine"), shown())
        player.seekTo(2500)
        assertEquals(listOf("early"), shown())
    }
}
