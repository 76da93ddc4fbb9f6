/*
 * Drives SettingActivity by finding views by their text or their place in the tree. One case picks
 * a language in the dialog and expects Traditional Chinese labels. Another turns on play over
 * mobile network, clearing AppSettings.wifiOnly with result 666. A third fetches one video through
 * the node's gateway, expects the cache row to show that size, and clicks the row to clear it to
 * zero.
 */
package com.alrelix.tv.appear.activity.setting

import android.content.Intent
import android.os.Looper
import android.text.format.Formatter
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import org.robolectric.shadows.ShadowDialog
import app.support.AppSettings
import com.alrelix.ipfs.getOfIpfsVideo
import com.alrelix.tv.R
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    /**
     * Collects Switch views depth-first in child order. The play case relies on the play switch
     * being the first one found.
     */
    private fun ViewGroup.switches(): List<Switch> = (0 until childCount).map { getChildAt(it) }
        .flatMap { if (it is Switch) listOf(it) else (it as? ViewGroup)?.switches().orEmpty() }

    /**
     * Collects every TextView under a view, including the view itself, depth-first.
     */
    private fun View.texts(): List<TextView> = if (this is TextView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }.orEmpty()

    @Test
    fun choosingChineseTaiwanShowsTheScreenInTraditionalChinese() {
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        // The click goes to the label's parent, the row, not to the label itself.
        controller.get().window.decorView.texts().first { it.text == "Language" }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The language choices are read from the latest dialog's window, not the activity's.
        ShadowDialog.getLatestDialog().window!!.decorView.texts().first { it.text == "Chinese (Taiwan)" }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = controller.get().window.decorView.texts().map { it.text.toString() }
        // containsAll lets the screen show other text as well. Only these three Traditional
        // Chinese labels must be present.
        assertTrue(texts.containsAll(listOf("設定", "行動網路播放", "語言")))
    }

    @Test
    fun playOnMobileNetworkAnswersThePlayerWith666() {
        // The "type" 2 extra is what makes the activity answer with result 666.
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        val play = (activity.window.decorView as ViewGroup).switches().first()
        assertFalse(play.isChecked)
        play.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppSettings.wifiOnly)
        assertEquals(666, shadowOf(activity).resultCode)
    }

    // The cache row shows the node's repo size (what its gateway served for playing); clearing it empties the repo
    @Test
    fun cacheSizeComesFromTheNodeAndClearingEmptiesIt() {
        // The bytes are read before the activity is built, so the node already holds them when the
        // row asks for its size.
        val played = URL(getOfIpfsVideo("Qmp1e1d720")).readBytes().size.toLong()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The row is the parent of the clear-cache label. Its child at index 1 is the TextView
        // showing the size.
        val row = ArrayList<View>().apply { activity.window.decorView.findViewsWithText(this, activity.getString(R.string.clear_cache), View.FIND_VIEWS_WITH_TEXT) }.first().parent as ViewGroup
        val size = row.getChildAt(1) as TextView
        // The size arrives in the background. Both sides are formatted with the activity's
        // context, so units and locale match.
        waitFor { size.text == Formatter.formatFileSize(activity, played) }
        assertEquals(Formatter.formatFileSize(activity, played), size.text)
        row.performClick()
        // Clicking the row clears the repo, and the size drops to a formatted 0.
        waitFor { size.text == Formatter.formatFileSize(activity, 0) }
        assertEquals(Formatter.formatFileSize(activity, 0), size.text)
    }
}
