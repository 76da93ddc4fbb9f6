package com.alrelix.tv.appear.activity.setting

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Switch
import app.support.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private fun ViewGroup.switches(): List<Switch> = (0 until childCount).map { getChildAt(it) }
        .flatMap { if (it is Switch) listOf(it) else (it as? ViewGroup)?.switches().orEmpty() }

    @Test
    fun playOnMobileNetworkAnswersThePlayerWith666() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        val play = (activity.window.decorView as ViewGroup).switches().first()
        assertFalse(play.isChecked)
        play.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppSettings.wifiOnly)
        assertEquals(666, shadowOf(activity).resultCode)
    }
}
