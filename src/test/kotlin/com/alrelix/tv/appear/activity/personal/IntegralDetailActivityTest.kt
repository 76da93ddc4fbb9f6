package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.waitFor
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.model.entity.Integral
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
class IntegralDetailActivityTest {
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
    fun recordsComeUnderTheirDayAndEndWithTheNote() {
        val activity = Robolectric.buildActivity(IntegralDetailActivity::class.java).setup().get()
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter<Any>).items
        assertEquals(listOf(54745, 0, 54849), rows.map { (it as com.alrelix.tv.model.entity.MultipleBean).dataType })
        assertEquals("Daily watch", (rows[1] as Integral).title)
    }
}
