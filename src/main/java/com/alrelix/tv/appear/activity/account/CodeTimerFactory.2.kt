/*
 * Builds a sixty-second countdown that ticks once per second and drives the code button on the
 * registration screen. The button is looked up through activityRef on every callback, so the view
 * updates are skipped whenever that lookup yields null.
 */
package com.alrelix.tv.appear.activity.account

import android.os.CountDownTimer
import android.widget.TextView
import com.alrelix.tv.R

class RegisterCodeTimerFactory(private val activity: RegisterActivity) : Function0<CountDownTimer> {
    override fun invoke(): CountDownTimer {
        return object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                activity.activityRef?.get()?.findViewById<TextView>(R.id.codeButtonId)
                    ?.run {
                        isEnabled = false
                        // Integer division truncates, so 59,400 ms remaining shows as "59 s".
                        text = ("${millisUntilFinished / 1000} s")
                    }
            }

            override fun onFinish() {
                activity.activityRef?.get()?.findViewById<TextView>(R.id.codeButtonId)
                    ?.run {
                        isEnabled = true
                        text = context.getString(R.string.get_code, *emptyArray<Any>())
                    }
                // This runs even when the button lookup yields null, so the flag is reset
                // regardless of the view.
                activity.timerRunning = false
            }

        }
    }

}
