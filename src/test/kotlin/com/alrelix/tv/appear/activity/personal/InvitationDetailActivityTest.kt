package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.waitFor
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class InvitationDetailActivityTest {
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
    fun firstRowCountsTheInvitedFriends() {
        val activity = Robolectric.buildActivity(InvitationDetailActivity::class.java).setup().get()
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        waitFor { activity.adapter.items.isNotEmpty() }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, activity.adapter.items.size)
        assertEquals("Invited 0, earned 0 points", (list.getChildAt(0) as TextView).text.toString())
    }
}
