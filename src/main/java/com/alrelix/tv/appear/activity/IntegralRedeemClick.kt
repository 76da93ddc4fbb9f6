/*
 * Click action that plays the current resource when the user's points exceed its cost, and
 * otherwise opens IntegralActivity.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.personal.IntegralActivity
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.currentUser
import com.alrelix.tv.support.withActivity
import org.jetbrains.anko.startActivity

/**
 * 兑换/ 充值点击操作
 *
 */
class IntegralRedeemClick(private val activity: ProgramDetailActivity) :  ()-> Unit {
    override fun invoke() {
        withActivity(activity) {
            // Example: a balance of 100 against a cost of 30 plays directly, while a missing
            // resource or a resource with no cost set goes to IntegralActivity.
            if (activity.resource?.integral != null && currentUser()!!.integral > activity.resource!!.integral) {
                activity.playResource()
            } else {
                //进行跳转到兑换界面
                activity.startActivity<IntegralActivity>()
            }
        }
    }
}
