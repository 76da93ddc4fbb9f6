package com.alrelix.tv

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchCoroutine
import com.alrelix.view.anko.AnkoActivity

// The storage permission request runs in a newly launched coroutine
suspend fun Box.ipfsInitBox(activity: AnkoActivity) {
    // The activity is non-null here, so ipfsInitStorage always makes the permission request.
    launchCoroutine { ipfsInitStorage(activity) }
}
