/*
 * Recomputes the login form after an edit: the button enables once the account reaches the
 * activity's minimum length and the password has six characters, and the focused field's clear
 * icon shows while it has text.
 */
package com.alrelix.tv.appear.activity.account

import android.text.Editable
import com.alrelix.view.visible
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updatePasswordInputState(
  activity: PasswordLoginActivity,
  editable: Editable?
) {
  activity.loginButton.isEnabled = activity.accountEdit.text.length >= activity.minAccountLength &&
      activity.passwordEdit.text.length >= 6
  if (activity.accountEdit.isFocused) {
    activity.accountClearView.visible(activity.accountEdit.text.isNotEmpty())
  }
  if (activity.passwordEdit.isFocused) {
    // Typing in the password hides the error shown after a 209 or 404 login reply.
    activity.errorView.visible(false)
    activity.passwordClearView.visible(activity.passwordEdit.text.isNotEmpty())
  }
}
