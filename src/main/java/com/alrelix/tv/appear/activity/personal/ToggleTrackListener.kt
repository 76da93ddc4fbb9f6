package com.alrelix.tv.appear.activity.personal

import android.widget.CompoundButton

import app.support.AppSettings

import kotlinx.coroutines.CoroutineScope

class ToggleTrackListener {
    /**
     * Only stores the state. Scope, button and the activity result are untouched.
     */
    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        AppSettings.isJumpTitles = check
    }
}
