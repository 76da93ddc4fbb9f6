/*
 * Creates a new 60-second countdown that ticks once per second and reaches the activity through
 * this factory.
 */
package com.alrelix.tv.appear.activity.account

class CodeTimerFactory(val activity: CodeLoginActivity) : () -> CodeCountDownTimer {
    override fun invoke(): CodeCountDownTimer = CodeCountDownTimer(this, 60000L, 1000L)
}
