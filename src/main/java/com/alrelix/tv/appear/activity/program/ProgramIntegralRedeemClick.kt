/*
 * Click action that redeems the current resource with points. It runs only after login succeeds.
 * It deducts points and shows the confirmation dialog, or opens IntegralActivity when the balance
 * is short.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.activity.personal.IntegralActivity
import com.alrelix.tv.currentUser
import com.alrelix.tv.support.logined as requireLogin
import org.jetbrains.anko.startActivity

/*
* 积分不足时：先要求登录，登录后如果积分足够则扣除积分，
* 否则打开积分页面
* */

class ProgramIntegralRedeemClick(private val activity: ProgramDetailActivity):()->Unit{


    override fun invoke(){
        //首先要登录
        activity.requireLogin {
            var enough = false
            // With no current resource, enough stays false, so control falls through to opening
            // IntegralActivity.
            if (activity.currentResource() != null) {
                val user = currentUser()!!
                // The comparison is strict: a balance equal to the cost, e.g. 10 against 10,
                // counts as not enough.
                enough = user.integral > activity.currentResource()!!.integral
            }
            if (enough) {
                if (activity.currentResource() != null) {
                    activity.integralPresenter()
                        .deductIntegral(activity.currentResource()!!, activity.currentFrom())
                    activity.integralDialog().show()
                }
            } else {
                activity.startActivity<IntegralActivity>()
            }
        }
    }
}
