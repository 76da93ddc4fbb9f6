package com.alrelix.tv.appear.activity.personal

import android.widget.CompoundButton

import app.support.AppSettings

import kotlinx.coroutines.CoroutineScope

class ToggleTrackInverseListener {
    /**
     * Stores the inverse of the new state and never sets an activity result.
     */
    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        AppSettings.onlyWifiDownload = !check
    }
}
