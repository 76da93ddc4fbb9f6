/*
 * Handles a toggle on the settings screen by writing AppSettings.onlyWifiDownload and then
 * choosing the SettingActivity result. It ignores scope and button.
 */
package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton

import app.support.AppSettings
import com.alrelix.tv.appear.activity.setting.SettingActivity

import kotlinx.coroutines.CoroutineScope

class ToggleResultAltListener(private val activity: SettingActivity) {

    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        // Stores the inverse of the new state.
        AppSettings.onlyWifiDownload = !check
        // Code 666 is set only if the button is now checked and isOtherFlagSet() is true. With
        // check=false, && short-circuits, so the result is RESULT_CANCELED.
        if (check && activity.isOtherFlagSet()) {
            activity.setResult(666, Intent())
        } else {
            activity.setResult(Activity.RESULT_CANCELED, Intent())
        }
    }
}
