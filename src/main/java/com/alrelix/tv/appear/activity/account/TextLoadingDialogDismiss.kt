/*
 * Dismisses whichever dialog is passed in and keeps no state.
 */
package com.alrelix.tv.appear.activity.account

import android.app.Dialog

object TextLoadingDialogDismiss : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
