package com.alrelix.tv.appear.activity.account

import app.task.Task
import com.alrelix.rely.tasks.createTask
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.InvitationCode

class RegisterInvitationTaskProvider(
        private val activity: RegisterActivity
) : () -> Task<Conclusion<InvitationCode>> {
    override fun invoke(): Task<Conclusion<InvitationCode>> {
        // Each call builds a new task bound to the activity and maps its result.
        return activity.createTask<Conclusion<InvitationCode>>(block = loadInvitationCode())
                .map(mapInvitationResult(this))
    }
}
