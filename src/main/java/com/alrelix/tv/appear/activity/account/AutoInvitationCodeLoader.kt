/*
 * Fetches an automatically assigned invitation code by calling the activity's API service and
 * returning its result unchanged.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.InvitationCode

class AutoInvitationCodeLoader : suspend (RegisterActivity) -> Conclusion<InvitationCode> {

    override suspend fun invoke(activity: RegisterActivity): Conclusion<InvitationCode> {
        return activity.apiService.getAutoInvitationCode()
    }

}
