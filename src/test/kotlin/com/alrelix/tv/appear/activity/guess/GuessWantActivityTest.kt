/*
 * Loads GuessWantActivity and expects the server's suggestions p1 to p4 in the adapter. It then
 * clicks the edit, choose-all and not-interested controls and waits until the adapter is empty.
 * The controls are found by their localized text rather than by id.
 */
package com.alrelix.tv.appear.activity.guess

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrelix.tv.R
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The guess list shows what the server suggests; marking all of them "not interested" empties it. */
@RunWith(RobolectricTestRunner::class)
class GuessWantActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when the subtree has none.
     */
    private fun View.withText(text: String): View? = if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).withText(text) }.firstOrNull() }

    @Test
    fun dismissingAllChosenEmptiesTheList() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val activity = Robolectric.buildActivity(GuessWantActivity::class.java).setup().get()
        // The list is filled asynchronously, so the adapter is awaited before its ids are
        // compared.
        waitFor { activity.adapter.items.isNotEmpty() }
        assertEquals(listOf("p1", "p2", "p3", "p4"), activity.adapter.items.map { it.id })

        val root = activity.window.decorView
        // Each label lookup is forced with !!, so a missing control fails the test at that click.
        root.withText(app.getString(R.string.edit))!!.performClick()
        root.withText(app.getString(R.string.choose_all))!!.performClick()
        root.withText(app.getString(R.string.have_flag_no_want))!!.performClick()
        waitFor { activity.adapter.items.isEmpty() }
        assertEquals(0, activity.adapter.items.size)
    }
}
