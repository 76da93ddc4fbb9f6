/*
 * Builds a chain that sends the typed account and the MD5-hashed password to the login API, then
 * acts on the Tribute<User> reply through the activity. Timeout, finally and failure handlers are
 * attached before the chain is returned.
 */
package com.alrelix.tv.appear.activity.account

import android.app.Activity
import app.util.md5Hex
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.saveUser
import com.alrelix.view.visible
import com.alrelix.rely.runOn

internal class LoginTaskChain(
  private val activity: PasswordLoginActivity
) : () -> Chain<Unit> {
  override fun invoke(): Chain<Unit> {
    val chain = chain {
      // The password is hashed before the call, so the API only receives its MD5 hex, never the
      // raw text.
      runOn {
        activity.api.loginByPassword(
          activity.accountEdit.text.toString(), activity.passwordEdit.text.toString().md5Hex()
        )
      }

    }.end<Tribute<User>> {
      // The screen closes with RESULT_OK only when the reply also carries a non-null user; a null
      // value leaves it open.
      if (it.success) {
        (it.data as SingleData<User>).value?.let { user ->
          user.saveUser(activity)
          if (activity.arouseAfterLogin) {
            activity.resumeArouse()
          }
          activity.setResult(Activity.RESULT_OK)
          activity.finish()
        }
      } else {
        when (it.code) {
          // Codes 209 and 404 show the inline error view rather than a toast.
          209 ->
            activity.errorView.visible(true)
          404 -> activity.errorView.visible(true)
          else -> activity.shortToastText(it.message)
        }
      }
    }
    // give up after 15 seconds
    chain.onTimeout(15000L) {
      activity.shortToastText(activity.getString(R.string.timeout_request))
    }

    chain.onFinally {
      activity.loadingDialog.dismiss()
    }
    chain.onFailure { _, _ ->
      activity.shortToastRes(R.string.login_failed)
    }
    return chain
  }
}
