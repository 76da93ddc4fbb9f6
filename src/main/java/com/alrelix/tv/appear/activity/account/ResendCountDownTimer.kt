/*
 * Drives the get-code button during the resend cooldown: ticks disable it and show seconds left,
 * and finishing re-enables it.
 */
package com.alrelix.tv.appear.activity.account

import android.os.CountDownTimer
import com.alrelix.tv.R

internal class ResendCountDownTimer(private val factory: ResendTimerFactory, millis: Long, interval: Long) :
    CountDownTimer(millis, interval) {

    override fun onFinish() {
        // If the password view is absent, the button update is skipped but counting is still
        // cleared.
        factory.activity.passwordViewOf()?.codeView?.let {
            it.isEnabled = true
            it.text = it.context.getString(R.string.get_code)
        }
        factory.activity.counting = false
    }

    override fun onTick(millisUntilFinished: Long) {
        // Keep the code button disabled and show the remaining seconds
        factory.activity.passwordViewOf()?.codeView?.let {
            it.isEnabled = false
            // Integer division floors the seconds, so 59,500 ms shows 59.
            it.text = it.context.getString(R.string.resend_with_second, millisUntilFinished / 1000)
        }
    }
}
