/*
 * Starts the activity's shared mTimer and returns what start() returns.
 */
package com.alrelix.tv.appear.activity

import android.os.CountDownTimer

/**
 * 用于启动广告倒计时的处理
 */
class StartCountDownStep(private val activity: StartActivity) {
    fun invoke(): CountDownTimer {
        return activity.mTimer.start()//开始倒计时，倒计时结束后由timer自己处理回调
    }
}
