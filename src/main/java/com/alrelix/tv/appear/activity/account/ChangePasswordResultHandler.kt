/*
 * Reacts to the update result: the loading dialog is always dismissed, then success shows the
 * success dialog and failure toasts the returned message.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User

internal class ChangePasswordResultHandler(
  private val passwordView: ChangePasswordActivity.NewPasswordView
) {
  fun handle(tribute: Tribute<User>) {
    if (tribute.success) {
      passwordView.activity.loadingDialog.dismiss()
      passwordView.activity.successDialog.show()
    } else {
      passwordView.activity.loadingDialog.dismiss()
      passwordView.shortToastText(tribute.message)
    }
  }
}
