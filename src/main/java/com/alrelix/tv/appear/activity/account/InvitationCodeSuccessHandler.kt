/*
 * Puts the invitation code from a completed request into the registration screen's invitation code
 * field. The task argument is ignored. When the field is filled, the cursor moves to the end and
 * AppSettings.isFirstRegister21 is set to false.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.tasks.Task
import app.support.AppSettings
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.InvitationCode
import android.view.View

class InvitationCodeSuccessHandler(private val activity: RegisterActivity) :
    suspend (Task<Conclusion<InvitationCode>>, Conclusion<InvitationCode>) -> Unit {

    override suspend fun invoke(
        p1: Task<Conclusion<InvitationCode>>,
        p2: Conclusion<InvitationCode>
    ) {

        // Fills only when the field is empty, is enabled and visible, and the call
        // succeeded.
        if (activity.invitationCodeEdit.text.isEmpty() && activity.invitationCodeEdit.run { isEnabled && visibility == View.VISIBLE } && p2.success) {
            // A null code writes an empty string, but the setting below is still cleared.
            activity.invitationCodeEdit.setText(p2.data.code ?: "")
            // Places the cursor after the inserted text.
            activity.invitationCodeEdit.setSelection(activity.invitationCodeEdit.text.length)
            AppSettings.isFirstRegister21 = false
        }
    }

}
