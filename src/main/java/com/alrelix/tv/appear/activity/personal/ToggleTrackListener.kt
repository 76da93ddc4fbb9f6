package com.alrelix.tv.appear.activity.personal

import android.widget.CompoundButton

import base.core.data.store.SwitchStats

import kotlinx.coroutines.CoroutineScope

class ToggleTrackListener {
    /**
     * Only records the state. Scope, button and the activity result are untouched.
     */
    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        SwitchStats.tracker.trackChecked(check)
    }
}
