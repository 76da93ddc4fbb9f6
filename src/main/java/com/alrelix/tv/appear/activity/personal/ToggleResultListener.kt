/*
 * Same flow as ToggleResultAltListener, but for AppSettings.wifiOnly and activity.isFlagSet(). It
 * saves the setting, then sets the activity result.
 */
package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton

import app.support.AppSettings
import com.alrelix.tv.appear.activity.setting.SettingActivity

import kotlinx.coroutines.CoroutineScope

class ToggleResultListener(private val activity: SettingActivity) {
    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        // Stores the inverse of the new state.
        AppSettings.wifiOnly = !check
        // Each call replaces the earlier result with a fresh empty Intent, so the last toggle
        // before finishing decides what the caller gets.
        if (check && activity.isFlagSet()) {
            activity.setResult(666, Intent())
        } else {
            activity.setResult(Activity.RESULT_CANCELED, Intent())
        }
    }
}
