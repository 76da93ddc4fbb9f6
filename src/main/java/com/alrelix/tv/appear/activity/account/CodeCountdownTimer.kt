/*
 * Drives the code button during a countdown: each tick disables it and shows the whole seconds
 * left, and finishing re-enables it, restores the get-code label and clears the view's timing
 * flag.
 */
package com.alrelix.tv.appear.activity.account

import android.os.CountDownTimer
import com.alrelix.tv.R

class CodeCountdownTimer(private val factory: CountdownTimerFactory, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        factory.view.codeButton.apply {
            isEnabled = true
            text = factory.view.codeButton.context.getString(R.string.get_code, *arrayOf<Any>())
        }
        ChangePhoneActivity.CheckPhoneView.setCodeTiming(factory.view, false)
    }

    override fun onTick(millisUntilFinished: Long) {
        factory.view.codeButton.apply {
            isEnabled = false
            // Integer division drops the remainder, so 59800 ms left shows as 59 s.
            text = "${millisUntilFinished / 1000} s"
        }
    }
}
