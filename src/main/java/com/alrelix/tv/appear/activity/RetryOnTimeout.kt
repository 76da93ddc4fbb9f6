/*
 * Refresh action for the timeout prompt, doing the same steps as RetryOnNetworkError: hide the
 * prompt, show the player's loading state, re-execute the integral task.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.rely.tasks.execute

/**
 * 点击重试
 *
 */
class RetryOnTimeout(private val activity: ProgramDetailActivity) :  ()-> Unit {
    override fun invoke() {
        activity.apply {
            this.integralRemindView.hide()
            this.player.setUIOnAdLoading()
            this.integralTask.execute()
        }

    }
}
