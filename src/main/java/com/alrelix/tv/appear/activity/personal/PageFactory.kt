package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Invitation
import com.alrelix.tv.model.entity.Page

internal class PageFactory(private val activity: InvitationDetailActivity) : () -> Page<Conclusion<Invitation>> {
    /**
     * Both request size and Page argument are 20; if limit is 20, page 1 expects more only with 40
     * or more adapter items.
     */
    override fun invoke() =
        Page<Conclusion<Invitation>>(20) { activity.userService.getInvitationRecords(it, 20) }.apply {
            // Another page exists only while every page loaded so far was full
            hasNextBlock {
                (page + 1) * limit <= activity.adapter.items.size && !activity.adapter.items.isEmpty()
            }
        }
}
