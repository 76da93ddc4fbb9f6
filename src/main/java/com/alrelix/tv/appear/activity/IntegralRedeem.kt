package com.alrelix.tv.appear.activity

/** The points prompt's button under the name IntegralResourceSuccess calls: the fuller copy (login first); IntegralRedeemClick.kt is left out. */
typealias IntegralRedeemClick = com.alrelix.tv.appear.activity.program.ProgramIntegralRedeemClick
