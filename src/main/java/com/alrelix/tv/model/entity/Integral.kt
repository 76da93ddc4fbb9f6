/*
 * Points records and totals, invitation codes and invitation records.
 */
package com.alrelix.tv.model.entity

import java.util.Date

data class Integral(val title: String? = null, val points: Int = 0, val taskType: Int = 0, val updatedAt: Date? = null) : MultipleBean {
    /**
     * dataType is 0 for both Integral and InvitationRecord rows; it is a var outside the
     * constructor, so equals ignores it.
     */
    override var dataType: Int = 0
}

class IntegralTotal(val points: Int = 0, val tasks: List<Integral>? = null)

class IntergralResult(val points: Float? = null)

class InvitationCode(val code: String? = null, val invitationUrl: String? = null, val invitationCount: Int? = null)

class Invitation(val items: List<InvitationRecord> = listOf(), val total: Long = 0, val rewards: Int = 0)

data class InvitationRecord(val avatar: String? = null, val nickname: String? = null, val createdAt: Date? = null) : MultipleBean {
    override var dataType: Int = 0
}
