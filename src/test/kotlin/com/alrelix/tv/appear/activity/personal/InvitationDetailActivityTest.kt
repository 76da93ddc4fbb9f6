/*
 * Opens the invitation detail screen, waits for its adapter's data, lays the list out, and checks
 * that the only row is a TextView with the summary count.
 */
package com.alrelix.tv.appear.activity.personal

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvitationDetailActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun firstRowCountsTheInvitedFriends() {
        val activity = Robolectric.buildActivity(InvitationDetailActivity::class.java).setup().get()
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        // The wait is on the activity's adapter items rather than on list children, since rows
        // exist only after the layout below.
        waitFor { activity.adapter.items.isNotEmpty() }
        // Zero specs mean UNSPECIFIED, so the list sizes to its content before layout places its
        // rows.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, activity.adapter.items.size)
        // The first child is itself the TextView, so no inner lookup is needed.
        assertEquals("Invited 0, earned 0 points", (list.getChildAt(0) as TextView).text.toString())
    }
}
