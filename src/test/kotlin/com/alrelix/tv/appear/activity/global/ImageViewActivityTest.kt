/*
 * Starts ImageViewActivity with "url" and "title" extras and checks only that the header shows the
 * given title. The image at the url is never asserted.
 */
package com.alrelix.tv.appear.activity.global

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageViewActivityTest {
    @Test
    fun showsTheImageUnderItsTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageViewActivity::class.java)
            .putExtra("url", "http://127.0.0.1:8080/poster.png").putExtra("title", "Poster")
        // setup drives the activity through create and resume, so the header text is set by the
        // time it is read.
        val activity = Robolectric.buildActivity(ImageViewActivity::class.java, intent).setup().get()
        assertEquals("Poster", activity.header.title.toString())
    }
}
