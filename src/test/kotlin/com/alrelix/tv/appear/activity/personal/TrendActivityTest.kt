/*
 * Logs in, opens the trends screen, and checks the first row's author name and content title once
 * the list has data and has been laid out.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.logIn
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrendActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun listsTheUsersTrends() {
        initApp()
        logIn()
        val activity = Robolectric.buildActivity(TrendActivity::class.java).setup().get()
        // The list is the first direct child of refreshLayout that is a RecyclerView.
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        // Waits for data before layout, since an empty adapter would lay out no row and
        // getChildAt(0) would return null.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        // Both fields come from the same row: nameId holds the author and contentTitleId the
        // item's title.
        assertEquals(listOf("Alice", "Favourites"), listOf(R.id.nameId, R.id.contentTitleId).map { row.findViewById<TextView>(it).text.toString() })
    }
}
