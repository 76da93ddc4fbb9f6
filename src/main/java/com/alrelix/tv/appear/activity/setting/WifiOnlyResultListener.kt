/*
 * Handles a switch stored as the inverse of AppSettings.onlyWifiDownload, and sets the activity
 * result the launching screen receives.
 */
package com.alrelix.tv.appear.activity.setting

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton
import app.support.AppSettings
import kotlinx.coroutines.CoroutineScope

internal class WifiOnlyResultListener(private val activity: DownloadSettingActivity) :
    suspend (CoroutineScope, CompoundButton?, Boolean) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, button: CompoundButton?, isChecked: Boolean) {
        // The switch is stored inverted: checked true writes onlyWifiDownload = false.
        AppSettings.onlyWifiDownload = !isChecked
        if (isChecked && activity.isSettingDownload()) {
            // 666 is the custom result code reported back to the launching screen
            activity.setResult(666, Intent())
        } else {
            // Unchecking, or any toggle while isSettingDownload() is false, resets the result to
            // cancelled, so the last toggle decides what the caller gets.
            activity.setResult(Activity.RESULT_CANCELED, Intent())
        }
    }
}
