/*
 * Builds one focus listener shared by both password fields.
 */
package com.alrelix.tv.appear.activity.account

import android.view.View
import com.alrelix.tv.R
import com.alrelix.view.visible

internal class NewPasswordFocusListener(
  private val passwordView: ChangePasswordActivity.NewPasswordView
) : () -> View.OnFocusChangeListener {
  override fun invoke() = View.OnFocusChangeListener { v, hasFocus ->
    when (v.id) {
      // The other field's clear button and passwordAgainText are hidden; this field's clear button
      // shows only while focused and non-empty, so losing focus hides it. Views with other ids are
      // ignored.
      R.id.passwordAgainEditId -> {
        passwordView.cleanPassword.visible(false)
        passwordView.cleanPasswordAgain.visible(hasFocus && passwordView.passwordAgainEdit.text.isNotEmpty())
        passwordView.passwordAgainText.visible(false)
      }

      R.id.passwordEditId -> {
        passwordView.cleanPassword.visible(hasFocus && passwordView.passwordEdit.text.isNotEmpty())
        passwordView.cleanPasswordAgain.visible(false)
        passwordView.passwordAgainText.visible(false)
      }
    }
  }
}
