/*
 * Opens the points record screen without logging in, waits for its list to fill, and checks the
 * sequence of row kinds, with one record in the middle.
 */
package com.alrelix.tv.appear.activity.personal

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.model.entity.Integral
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntegralDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun recordsComeUnderTheirDayAndEndWithTheNote() {
        val activity = Robolectric.buildActivity(IntegralDetailActivity::class.java).setup().get()
        // The list is the first direct child of the activity's refreshLayout that is a
        // RecyclerView.
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter<Any>).items
        // Every row is cast to MultipleBean, so all three rows share that type; only dataType is
        // compared here.
        assertEquals(listOf(54745, 0, 54849), rows.map { (it as com.alrelix.tv.model.entity.MultipleBean).dataType })
        // The middle row is also an Integral and carries the record's title.
        assertEquals("Daily watch", (rows[1] as Integral).title)
    }
}
