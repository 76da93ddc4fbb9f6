/*
 * Once storage write permission is granted, shows the invitation image dialog with the user's code
 * and a QR image.
 */
package com.alrelix.tv.appear.activity.personal

import android.Manifest
import com.alrelix.tv.currentUser
import com.alrelix.tv.support.permission
import com.qrcode.library.encode.CodeCreator

internal fun InvitationActivity.saveInvitationImage() {
    permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        val invitationImageDialog = invitationImageDialog(this)
        val user = currentUser()
        invitationImageDialog.show(
            "${(user?.invitationCode ?: 0)}",
            CodeCreator.createQRCode(
                qrContent(this@saveInvitationImage), 400, 400, null
            )
        )
    }
}
