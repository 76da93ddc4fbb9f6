package com.alrelix.tv.appear.activity.account

import android.view.View
import com.alrelix.tv.R
import com.alrelix.view.setVisible

internal class NewPasswordFocusListener(
  private val passwordView: ChangePasswordActivity.NewPasswordView
) : () -> View.OnFocusChangeListener {
  override fun invoke() = View.OnFocusChangeListener { v, hasFocus ->
    when (v.id) {
      R.id.passwordAgainEditId -> {
        passwordView.cleanPassword.setVisible(false)
        passwordView.cleanPasswordAgain.setVisible(hasFocus && passwordView.passwordAgainEdit.text.isNotEmpty())
        passwordView.passwordAgainText.setVisible(false)
      }

      R.id.passwordEditId -> {
        passwordView.cleanPassword.setVisible(hasFocus && passwordView.passwordEdit.text.isNotEmpty())
        passwordView.cleanPasswordAgain.setVisible(false)
        passwordView.passwordAgainText.setVisible(false)
      }
    }
  }
}
