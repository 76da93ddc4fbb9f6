/*
 * Opens DownloadComplatedActivity with a three-episode programme passed under the "DProgram" extra
 * and taps the first row. It then builds ProgramDetailActivity from the intent that tap started.
 * The player's url is expected to be the server's ipfs path for the first episode's hash. The
 * player's selection strip is expected to mark only episode "1". findList returns the first
 * RecyclerView found under a view.
 */
package com.alrelix.tv.appear.activity.download

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.waitFor
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A downloaded episode tapped in the programme's download list plays from the node, as that episode. */
@RunWith(RobolectricTestRunner::class)
class DownloadComplatedActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun aDownloadedEpisodePlaysFromTheNode() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val episodes = (1..3).map { DResource("p2-e$it", "p2", 100, 100, "Qmp2e${it}d480", "480", it, 60, size = 100, displayName = "480P") }
        val program = DProgram("p2", "City Lights", "h.jpg", "v.jpg", 3, ArrayList(episodes), true)
        // The Parcelable cast selects that putExtra overload for the programme.
        val downloads = Robolectric.buildActivity(DownloadComplatedActivity::class.java, Intent().putExtra("DProgram", program as Parcelable)).setup().get()
        // Laying out the decor view at a fixed size makes the list create rows that can be
        // clicked.
        val list = downloads.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            findList(this)
        }
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity is the intent the row click launched, so the player starts with
        // exactly the extras it was given.
        val player = Robolectric.buildActivity(ProgramDetailActivity::class.java, shadowOf(downloads).nextStartedActivity).setup().get()
        waitFor { player.player.url != null }
        assertEquals(standIn.server.baseUrl + "ipfs/Qmp2e1d480", player.player.url)
        val strip = player.findViewById<RecyclerView>(R.id.selectionListId)
        // Only the laid-out children of the strip are checked, and the one with isSelected set is
        // expected to be titled "1".
        val chosen = (0 until strip.childCount).map { strip.getChildAt(it) }.filter { it.isSelected }
        assertEquals(listOf("1"), chosen.map { it.findViewById<android.widget.TextView>(R.id.titleId).text.toString() })
    }

    /**
     * Returns the view if it is a RecyclerView, else searches its children in order. A non-group
     * child throws on the cast, and a subtree with no list throws from first(); runCatching turns
     * both into null so the search moves on.
     */
    private fun findList(view: View): RecyclerView = view as? RecyclerView
        ?: (0 until (view as android.view.ViewGroup).childCount).asSequence().mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()
}
