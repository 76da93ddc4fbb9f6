package com.alrelix.tv.appear.activity.download

import android.content.Intent
import android.os.Looper
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.DownloadService
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the download service reports is listed: finished programmes in the programme tab. */
@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    @Test
    fun finishedProgrammesAreListedInTheirTab() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val film = DProgram("p1", "City Lights", "h.jpg", "v.jpg", 1,
            arrayListOf(DResource("r1", "p1", 10, 10, "QmA", "720", 1, 60, size = 10, displayName = "ep1")), true)
        val clip = DProgram("s1", "A clip", "h.jpg", "v.jpg", 1,
            arrayListOf(DResource("r2", "s1", 10, 10, "QmB", "720", 1, 60, size = 10, displayName = "clip")), false)
        app.sendBroadcast(Intent(DownloadService.QUERY_INFO_RESULT).putParcelableArrayListExtra(DownloadService.I_DPROGRAMS, arrayListOf(film, clip)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.fragments[0]?.dataSum)
        activity.finish()
    }
}
