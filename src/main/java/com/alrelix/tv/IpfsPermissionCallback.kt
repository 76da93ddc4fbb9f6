/*
 * Reacts to a permission result by binding IPFS when it is granted, or by reporting an IPFS init
 * with 0 and showing a denial toast when it is not.
 */
package com.alrelix.tv

import android.Manifest
import android.content.Context
import app.util.Log2
import com.alrelix.report.Reporter
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.ipfs.bindIpfs
import com.alrelix.tv.support.permission
import com.alrelix.view.anko.AnkoActivity

class IpfsPermissionCallback(private val context: Context,
                             private val activity: AnkoActivity?) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            Log2.debug("初次授权成功，开始初始化", "IPFS")
            context.bindIpfs(activity)
        } else {
            Reporter.ipfs.init(currentUser()?.id, 0)
            context.shortToastRes(R.string.permission_denied_publickey_tip)
        }
        // Whatever the result, a READ_PHONE_STATE request with code 31 follows, but only when an
        // activity was given.
        activity?.let {
            it.permission(Manifest.permission.READ_PHONE_STATE, 31, "", null)
        }
    }
}
