package com.alrelix.tv.appear.activity.account

import android.app.Dialog

/**
 * Function object that dismisses whatever Dialog it is given.
 */
object DismissLoadingDialog : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
