/*
 * Drives the countdown on the code button: each tick disables the button and shows the remaining
 * whole seconds, and finishing re-enables it with its get-code label and clears the activity's
 * isCounting flag. The button is looked up again on every call through the activity reference held
 * by the factory.
 */
package com.alrelix.tv.appear.activity.account

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView
import com.alrelix.tv.R

class CodeCountDownTimer(private val factory: CodeTimerFactory, millisInFuture: Long,
                         countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        // If the activity reference is gone, the button update is skipped but isCounting
        // is still reset.
        val activity = factory.activity.activityRef?.get()
        activity?.findViewById<TextView>(R.id.codeButtonId)?.run {
            isEnabled = true
            text = context.getString(R.string.get_code, *emptyArray<Any>())
        }
        factory.activity.isCounting = false
    }

    override fun onTick(millisUntilFinished: Long) {
        val activity = factory.activity.activityRef?.get()
        activity?.findViewById<TextView>(R.id.codeButtonId)?.run {
            isEnabled = false
            // Integer division truncates, so 59,999 ms left shows as 59.
            text = context.getString(R.string.unit_second, millisUntilFinished / 1000L)
        }
    }
}
