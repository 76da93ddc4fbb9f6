/*
 * Creates the splash countdown. Each second it shows the seconds left on the Skip label. On finish
 * it clears the counting flag, sets the label back to plain Skip and opens MainActivity. Both
 * callbacks reach the activity through activityRef and get(), so they do nothing when either is
 * null.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.view.visible
import org.jetbrains.anko.startActivity

internal class SkipTimerFactory(val activity: StartActivity) : () -> CountDownTimer {
    override fun invoke(): CountDownTimer =
            object : CountDownTimer(activity.countDownDuration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    activity.activityRef?.apply {
                        val activity: Activity? = get()
                        activity?.findViewById<TextView>(R.id.closeId)?.apply {
                            visible(true)
                            // Integer division truncates, so 4999 ms left shows 4.
                            text = context.getString(R.string.skip_with_second, millisUntilFinished / 1000)
                        }
                    }
                }

                override fun onFinish() {
                    // The count is over: a later tap on Skip (which calls this by hand) starts nothing more
                    activity.isCounting = false
                    activity.activityRef?.apply {
                        val activity: Activity? = get()
                        activity?.findViewById<TextView>(R.id.closeId)?.apply {
                            text = context.getString(R.string.skip, *emptyArray<Any>())
                            // Navigation happens only when the closeId view is found.
                            activity.startActivity<MainActivity>()
                            activity.finish()
                            activity.overridePendingTransition(0, R.anim.fade_out)
                        }
                    }
                }
            }
}
