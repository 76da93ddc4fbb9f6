/*
 * Holds the activity, phone and code for a check; invoking it on a Box runs checkCodeBlock through
 * runOn.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOn
import com.alrelix.tv.model.Argument

class CheckCodeRequest(
    val activity: ChangePhoneActivity,
    val phone: String,
    val code: String
) {

    /**
     * Passing this request lets checkCodeBlock read the activity, phone and code it needs.
     */
    suspend operator fun Box.invoke(): Argument = runOn(block = checkCodeBlock(this@CheckCodeRequest))

}
