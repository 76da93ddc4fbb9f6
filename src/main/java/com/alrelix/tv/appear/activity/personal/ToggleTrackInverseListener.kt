package com.alrelix.tv.appear.activity.personal

import android.widget.CompoundButton

import base.core.data.store.SwitchStats

import kotlinx.coroutines.CoroutineScope

class ToggleTrackInverseListener {
    /**
     * Records the inverse of the new state and never sets an activity result.
     */
    operator fun invoke(scope: CoroutineScope, button: CompoundButton?, check: Boolean) {
        SwitchStats.tracker.trackRight(!check)
    }
}
