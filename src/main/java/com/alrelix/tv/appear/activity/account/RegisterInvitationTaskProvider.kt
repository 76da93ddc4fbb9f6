/*
 * Builds, on each call, a new task whose result is the invitation-code outcome for registration.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.InvitationCode

class RegisterInvitationTaskProvider(
        private val activity: RegisterActivity
) : () -> Task<Conclusion<InvitationCode>> {
    override fun invoke(): Task<Conclusion<InvitationCode>> {
        // The block from loadInvitationCode() runs first; its result is then passed through
        // mapInvitationResult, which receives this provider.
        return task<Conclusion<InvitationCode>>(block = loadInvitationCode())
                .map(mapInvitationResult(this))
    }
}
