/*
 * Refresh action for the network-error prompt: hides the prompt, puts the player into its loading
 * state, then re-executes the activity's integral task.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.rely.tasks.execute

/**
 * 点击重试
 *
 */
class RetryOnNetworkError(private val activity: ProgramDetailActivity) :  ()-> Unit {
    override fun invoke() {
        activity.apply {
            this.integralRemindView.hide()
            this.player.setUIOnAdLoading()
            this.integralTask.execute()
        }

    }
}
