package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton

import base.core.data.store.SwitchStats

import kotlinx.coroutines.CoroutineScope

class ToggleResultListener(private val activity: SettingActivity) {
    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        // Records the inverse of the new state.
        SwitchStats.tracker.trackLeft(!check)
        // Result 666 is set only when switched on with isFlagSet(). Every other case reports
        // cancelled.
        if (check && activity.isFlagSet()) {
            activity.setResult(666, Intent())
        } else {
            activity.setResult(Activity.RESULT_CANCELED, Intent())
        }
    }
}
