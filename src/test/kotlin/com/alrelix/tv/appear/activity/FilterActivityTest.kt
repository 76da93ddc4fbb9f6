/*
 * Opens FilterActivity against the StandInServer and checks the unfiltered list of four programmes
 * in seed order. It then selects the series category in the first filter row and checks that
 * reloading leaves two.
 */
package com.alrelix.tv.appear.activity

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    /**
     * Polls until pageResult holds count items. After 15 s it returns without failing, leaving the
     * assertion to report.
     */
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
        // refreshPages is called after changing the choice, so the list reloads with it.
        activity.refreshPages()
        activity.waitFor(2)
        assertEquals(listOf("City Lights", "Star Road"), activity.pageResult.items.map { it.title })
    }
}
