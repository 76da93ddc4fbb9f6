/*
 * Turns on mobile-network download in DownloadSettingActivity and checks three things:
 * AppSettings.onlyWifiDownload is cleared, the activity result is 666, and a freshly built
 * activity shows the stored state along with the default display label.
 */
package com.alrelix.tv.appear.activity.setting

import android.content.Intent
import android.os.Looper
import android.widget.Switch
import android.widget.TextView
import app.support.AppSettings
import com.alrelix.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadSettingActivityTest {
    @Test
    fun mobileDownloadSwitchIsStoredAndReadBack() {
        // Precondition: the setting starts as Wi-Fi only, so the switch must start unchecked.
        assertTrue(AppSettings.onlyWifiDownload)
        val intent = Intent().putExtra("type", 1)
        val activity = Robolectric.buildActivity(DownloadSettingActivity::class.java, intent).setup().get()
        val switch = activity.findViewById<Switch>(R.id.mobileNetworkDownloadSwitch)!!
        assertFalse(switch.isChecked)
        switch.performClick()
        // Idling the main looper runs the posted work before AppSettings is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppSettings.onlyWifiDownload)
        assertEquals(666, shadowOf(activity).resultCode)

        // This second activity has no "type" extra and reads the stored value, so its switch is
        // checked once onlyWifiDownload is false.
        val again = Robolectric.buildActivity(DownloadSettingActivity::class.java).setup().get()
        assertTrue(again.findViewById<Switch>(R.id.mobileNetworkDownloadSwitch)!!.isChecked)
        // The label is AppSettings.defaultDisplay followed by "P".
        assertEquals("${AppSettings.defaultDisplay}P", again.findViewById<TextView>(R.id.displayName)!!.text.toString())
    }
}
