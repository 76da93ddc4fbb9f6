package com.alrelix.tv.appear.activity.setting

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.Switch
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import app.support.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private fun ViewGroup.switches(): List<Switch> = (0 until childCount).map { getChildAt(it) }
        .flatMap { if (it is Switch) listOf(it) else (it as? ViewGroup)?.switches().orEmpty() }

    private fun View.texts(): List<TextView> = if (this is TextView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }.orEmpty()

    @Test
    fun choosingChineseTaiwanShowsTheScreenInTraditionalChinese() {
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        controller.get().window.decorView.texts().first { it.text == "Language" }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().window!!.decorView.texts().first { it.text == "Chinese (Taiwan)" }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = controller.get().window.decorView.texts().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("設定", "行動網路播放", "語言")))
    }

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
