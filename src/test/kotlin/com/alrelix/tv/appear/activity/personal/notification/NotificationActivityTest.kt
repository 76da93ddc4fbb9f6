package com.alrelix.tv.appear.activity.personal.notification

import android.os.Looper
import android.view.View
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.RetrofitConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            HttpConfig.init(GsonDateAdapterConfig, {}, RetrofitConfig)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun overviewFillsTheRowsByKind() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val until = System.currentTimeMillis() + 5000
        while (activity.systemSummary.text.isNullOrEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("1", activity.likeCount.text.toString())
        assertEquals(View.VISIBLE, activity.likeCount.visibility)
        assertEquals("Bob and others liked your", activity.likeSummary.text.toString())
        assertEquals(View.GONE, activity.commentCount.visibility)
        assertEquals("No comments yet", activity.commentSummary.text.toString())
        assertEquals("Welcome", activity.systemSummary.text.toString())
    }
}
