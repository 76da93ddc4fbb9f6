/*
 * Builds a new 60-second countdown ticking once per second, passing itself so the timer can reach
 * the view.
 */
package com.alrelix.tv.appear.activity.account

class CountdownTimerFactory(val view: ChangePhoneActivity.CheckPhoneView) : () -> CodeCountdownTimer {
    override fun invoke(): CodeCountdownTimer {
        return CodeCountdownTimer(this, 60000, 1000)
    }
}
