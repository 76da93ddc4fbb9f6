/*
 * Requests the WRITE_EXTERNAL_STORAGE permission through the activity's permissionAny, with an
 * IpfsPermissionCallback built from that activity.
 */
package com.alrelix.tv

import android.Manifest
import com.alrelix.rely.chain.Box
import com.alrelix.tv.support.permissionAny
import com.alrelix.view.anko.AnkoActivity

internal suspend fun Box.ipfsInitStorage(activity: AnkoActivity?) {
    // With a null activity nothing is requested and no error is raised.
    if (activity != null)
        activity.permissionAny(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            11,
            IpfsPermissionCallback(activity, activity)
        )
}
