/*
 * Checks that the avatar picker returns the chosen built-in avatar. It builds the activity, finds
 * the list by walking the view tree, taps the third entry and then the header's right button. The
 * result is read straight after the click, so the screen must set it on that click without any
 * wait.
 */
package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.view.component.header.HeaderView
import android.os.Looper
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.config.HttpConfig
import com.alrelix.http.createService
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.R
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.appear.activity.account.CookieLoader
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AvatarActivityTest {
    @Test
    fun savesTheTappedBuiltInAvatar() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AvatarActivity::class.java).setup().get()
        // Walks the tree level by level: each sequence element holds one depth's views, ifEmpty
        // ends the sequence at the first empty level, and flatten yields the views in
        // breadth-first order.
        val list = generateSequence(listOf<android.view.View>(activity.window.decorView)) { l ->
            l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first()
        // Both specs are 0, which is UNSPECIFIED with no size, so the list measures to its
        // content; layout then places its rows within 1080 by 1920.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(2).performClick()
        activity.findViewById<HeaderView>(R.id.headerId).rightView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("local://2", shadowOf(activity).resultIntent.getStringExtra("avatar"))
    }
}
