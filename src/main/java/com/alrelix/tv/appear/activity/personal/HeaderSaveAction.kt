/*
 * Click handler for the header's save action. It reads the nickname and signature fields, checks
 * them, and closes the screen when nothing changed. Otherwise it shows the loading dialog and
 * submits a copy of the current user. When a new cover file exists, the avatar is uploaded first
 * and its hash becomes the avatar before submission.
 */
package com.alrelix.tv.appear.activity.personal

import android.view.View
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.currentUser
import com.alrelix.view.component.header.HeaderView

class HeaderSaveAction(
    private val header: HeaderView,
    private val activity: InfoActivity) : (View) -> Unit
{
    override fun invoke(it: View) {
        val nick = activity.etNickname.text.toString()
        val sign = activity.etSign.text.toString()
        // An empty nickname stops here with a toast, before any user info is written.
        if (nick.isEmpty())
            return header.shortToastRes(R.string.input_nickname_empty)
        activity.newUserInfo.nickName = nick
        activity.newUserInfo.sign = sign
        // Unchanged input, judged by UserInfo equality, just closes the screen.
        if (activity.newUserInfo != activity.oldUserInfo) {
            // Empty edits fall back to the current user's values.
            val weakSelfUserInfo = currentUser()?.copy(
                nickname = activity.newUserInfo.nickName.takeIf {
                    it.isNullOrEmpty() == false
                } ?: currentUser()?.nickname,
                signature = activity.newUserInfo.sign.takeIf {
                    it.isNullOrEmpty() == false
                } ?: currentUser()?.signature
            )
            // A null copy means there is no current user, so the screen closes after a login
            // prompt.
            if (weakSelfUserInfo == null) {
                header.shortToastRes(R.string.plz_login)
                activity.finish()
                return
            } else {
                // Limits apply to the merged values: a 10-character nickname or a 26-character
                // signature is rejected.
                if ((weakSelfUserInfo.nickname?.length ?: 0) > 9) {
                    header.shortToastRes(R.string.input_nickname_too_long)
                    return
                } else if ((weakSelfUserInfo.signature?.length ?: 0) > 25) {
                    header.shortToastRes(R.string.sign_input_too_long)
                    return
                }
                activity.loadingDialog.show()
                // Without a new file the existing avatar value is kept; otherwise submission waits
                // for the upload callback.
                if (activity.coverFile == null) {
                    weakSelfUserInfo.avatar = activity.newUserInfo.avatar
                    activity.submitUser(weakSelfUserInfo)
                } else {
                    activity.invokeCustomAvatar {
                        weakSelfUserInfo.avatar = it.hash
                        activity.submitUser(weakSelfUserInfo)
                    }
                }
            }
        } else {
            activity.finish()
        }
    }
}
