package com.alrelix.tv.appear.activity.personal

import android.content.Intent

/**
 * Handles the result of InvitationDetailActivity; result data is ignored, and any code other than
 * 11 does nothing.
 */
internal class InvitationDetailResultListener(private val launcher: InvitationDetailLauncher) : (Int, Intent?) -> Unit {

    override fun invoke(code: Int, data: Intent?) {
        // Code 11 from the detail screen closes this screen as well
        if (code == 11) {
            launcher.owner.finish()
        }
    }
}
