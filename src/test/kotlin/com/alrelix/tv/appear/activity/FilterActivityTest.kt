package com.alrelix.tv.appear.activity

import com.alrelix.tv.waitFor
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
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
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

    private fun FilterActivity.waitFor(count: Int) {
        waitFor { pageResult.items.size == count }
    }

    @Test
    fun listsTheProgrammesOfTheChosenCategory() {
        val activity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        activity.waitFor(4)
        assertEquals(listOf("Mountain River", "City Lights", "Deep Sea", "Star Road"), activity.pageResult.items.map { it.title })

        // Row 0 holds "All" then the categories: Series is the third entry.
        activity.filterLine.chooseList[0] = 2
        activity.refreshPages()
        activity.waitFor(2)
        assertEquals(listOf("City Lights", "Star Road"), activity.pageResult.items.map { it.title })
    }
}
