/*
 * Builds DownloadDetailActivity on a programme with three episodes and expects its adapter to hold
 * only the two unfinished ones. It then enters edit mode through the header, chooses all and
 * deletes. Finally it scans the started-service intents for the delete action and expects that
 * intent to carry the same two resources.
 */
package com.alrelix.tv.appear.activity.download

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import com.alrelix.tv.R
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.view.component.header.HeaderView
import com.facebook.drawee.backends.pipeline.Fresco
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The unfinished downloads of a programme are listed; choosing all in edit mode and deleting asks the service to drop them. */
@RunWith(RobolectricTestRunner::class)
class DownloadDetailActivityTest {
    @Test
    fun deletingAllChosenDropsTheUnfinishedDownloads() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val running = DResource("r1", "p1", 5, 10, "QmA", "720", 1, 60, size = 10, displayName = "ep1")
        // Only done has its two byte-like numbers equal (10 and 10), and it is the one expected to
        // be left out of the list.
        val done = DResource("r2", "p1", 10, 10, "QmB", "720", 2, 60, size = 10, displayName = "ep2")
        val waiting = DResource("r3", "p1", 0, 10, "QmC", "720", 3, 60, isWait = true, size = 10, displayName = "ep3")
        val program = DProgram("p1", "City Lights", "h.jpg", "v.jpg", 3, arrayListOf(running, done, waiting), true)
        val activity = Robolectric.buildActivity(DownloadDetailActivity::class.java, Intent().putExtra("DProgram", program as Parcelable))
            .setup().get()
        assertEquals(listOf("r1", "r3"), activity.downloadAdapter.items.map { it.id })

        // The header's right view turns on edit mode; chooseButton then selects both listed items,
        // so chooseCount is 2.
        activity.findViewById<HeaderView>(R.id.headerId)!!.rightView.performClick()
        activity.chooseButton.performClick()
        assertEquals(2, activity.chooseCount)
        activity.deleteButton.performClick()
        // Runs main-looper work posted by the delete before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<DResource>(), activity.downloadAdapter.items)
        // Drains the started-service queue up to the first intent whose "action" extra is the
        // delete action; if none exists the result is null and the next assertion fails.
        val deleted = generateSequence { shadowOf(activity.application).nextStartedService }
            .firstOrNull { it.getStringExtra("action") == "com.alrelix.tv.action.DOWNLOAD_DELETE" }
        assertEquals(listOf("r1", "r3"), deleted?.getParcelableExtra<DProgram>("DProgram")?.resources?.map { it.id })
        activity.finish()
    }
}
