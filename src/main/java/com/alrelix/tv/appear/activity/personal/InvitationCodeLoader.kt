/*
 * Fetches the invitation code by calling the API inside runOn within a chain. On success it fills
 * the activity's code, link and count views. On failure it toasts the message, and shows the error
 * cover only for a no-network result. The activity must supply apiService, these views and both
 * covers, and the onFinally step hides the loading cover.
 */
package com.alrelix.tv.appear.activity.personal

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.currentUser
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.isNoneNet
import com.alrelix.view.visible
import com.alrelix.rely.runOn

class InvitationCodeLoader(val activity: InvitationActivity) : () -> Chain<Unit> {
    override fun invoke() = chain {
        runOn {
            activity.apiService().getInvitationCode()
        }
    }.end {
        if (it.success) {
            activity.contentGroup()?.visible(true)
            activity.codeView().text = it.data.code ?: currentUser()?.invitationCode
            activity.setInvitationUrl(it.data.invitationUrl ?: "")
            // The code text falls back from the server code to the current user's code, then to 0,
            // so it is never null.
            activity.codeView().text = (it.data.code ?: currentUser()?.invitationCode ?: 0).toString()
            val s =
                activity.getString(R.string.invite_count_with, (it.data.invitationCount ?: 0))
            // Finds where the count's digits first appear in the formatted text; for example, a
            // count of 12 found at index 7 colours indices 7 up to 9, exclusive.
            val i = s.indexOf((it.data.invitationCount ?: 0).toString())
            activity.countView().text = SpannableString(s).apply {
                // An index of -1 means the formatted text lacks the digits, so no span is set.
                if (i != -1) setSpan(
                    ForegroundColorSpan(0xFFFA6804.toInt()), i, i + (it.data.invitationCount ?: 0)
                        .toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            activity.contentGroup()?.visible(true)
        } else {
            activity.shortToastText(it.message)
            if (isNoneNet(it)) activity.errorCover.show()
        }
    }.apply {
        // If the call takes longer than 30,000 ms, or throws, the error cover is shown.
        onTimeout(30 * 1000L) {
            activity.errorCover.show()
        }
        onFailure { _, _ ->
            activity.errorCover.show()
        }
        onFinally {
            activity.loadingCover.hide()
        }
    }
}
