package com.alrelix.tv.appear.fragment.found

import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope

suspend fun FoundDetailFragment.onFollowChecked(scope: CoroutineScope, button: CompoundButton?, value: Boolean) {
    // Keeps only the switch's new checked state on the video's creator.
    video?.creator?.isFollow = value
}
