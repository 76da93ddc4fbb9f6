package com.alrelix.tv.appear.activity.search

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.view.inputmethod.EditorInfo
import com.alrelix.tv.model.entity.Program
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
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
