package com.alrelix.tv.appear.activity.search

import com.alrelix.tv.waitFor
import android.view.inputmethod.EditorInfo
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.model.entity.Program
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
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
    fun keywordListsTheMatchingProgrammes() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        waitFor { activity.adapter.items.size == 4 }
        assertEquals("Star Road", activity.adapter.items.first().title)

        activity.searchInput.setText("city")
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { activity.resultAdapter.items.isNotEmpty() }
        assertEquals(listOf("City Lights"), activity.resultAdapter.items.map { (it as Program).title })
    }
}
