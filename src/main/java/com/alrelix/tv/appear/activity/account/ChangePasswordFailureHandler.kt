/*
 * Handles a failed chain step by dismissing the activity's loading dialog, then destroying the
 * chain.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

internal class ChangePasswordFailureHandler(
  private val passwordView: ChangePasswordActivity.NewPasswordView
) : (Box, Chain<Unit>) -> Unit {
  override fun invoke(receiver: Box, chain: Chain<Unit>) {
    passwordView.activity.loadingDialog.dismiss()
    chain.destory()
  }
}
