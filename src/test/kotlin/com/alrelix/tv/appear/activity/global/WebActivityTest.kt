/*
 * Starts WebActivity with "url" and "title" extras. It checks that the WebView in its layout was
 * asked to load exactly that url, read back through Robolectric's WebView shadow.
 */
package com.alrelix.tv.appear.activity.global

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @Test
    fun loadsTheUrlUnderItsTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "http://127.0.0.1:8080/about").putExtra("title", "About")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // Breadth-first walk in which each step yields the children of the previous level. ifEmpty
        // turns an empty level into null, which ends the sequence; flatten then gives every view,
        // and the first WebView is taken.
        val web = generateSequence(listOf(activity.window.decorView)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().first()
        assertEquals("http://127.0.0.1:8080/about", shadowOf(web).lastLoadedUrl)
    }
}
