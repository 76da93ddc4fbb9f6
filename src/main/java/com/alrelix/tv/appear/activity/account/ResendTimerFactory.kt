/*
 * Each call creates a new sixty-second countdown that ticks once per second.
 */
package com.alrelix.tv.appear.activity.account

internal class ResendTimerFactory(val activity: ForgetPasswordActivity) :
    () -> ResendCountDownTimer {

    override fun invoke(): ResendCountDownTimer = ResendCountDownTimer(this, 1000 * 60, 1000 * 1)
}
