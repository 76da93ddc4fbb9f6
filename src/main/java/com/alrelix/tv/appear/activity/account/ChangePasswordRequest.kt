/*
 * Sends the new password, hashed with md5Hex, to updateProfile for the current user's id inside
 * runOn, and returns the resulting Tribute.
 */
package com.alrelix.tv.appear.activity.account

import app.util.md5Hex
import com.alrelix.tv.api.updateProfile
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.rely.runOn

internal class ChangePasswordRequest(
  private val passwordView: ChangePasswordActivity.NewPasswordView,
  private val password: String
) {
  suspend fun execute(): Tribute<User> {
    return runOn {
      // A current user with a non-null id is required; otherwise the forced unwrap throws.
      passwordView.activity.userService.updateProfile(
        currentUser()?.id!!,
        password = password.md5Hex()
      )
    }
  }
}
