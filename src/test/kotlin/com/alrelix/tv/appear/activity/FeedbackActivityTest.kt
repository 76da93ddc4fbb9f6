package com.alrelix.tv.appear.activity

import com.alrelix.tv.waitFor
import android.widget.EditText
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.R
import com.alrelix.tv.RetrofitConfig
import com.alrelix.view.component.header.HeaderView
import com.alrelix.tv.api.ApiHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            ApiHost.addHosts(server.baseUrl)
            ApiHost.selectHost(server.baseUrl)
            HttpConfig.init(GsonDateAdapterConfig, {}, RetrofitConfig)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun emptyTextStaysAndSentTextCloses() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val send = activity.findViewById<HeaderView>(R.id.headerId).rightView
        send.performClick()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.contentId).setText("The player stutters")
        send.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
