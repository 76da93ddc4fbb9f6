/*
 * Reacts to a failed fetch of an IntegralReource result by logging the throwable under the
 * integralTest tag and showing a refresh prompt over the player.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntegralReource

/**
 * 获取信息失败
 *
 */
class IntegralErrorHandler(private val activity: ProgramDetailActivity) {
    operator fun invoke(task: Task<Conclusion<IntegralReource>>, it: Throwable) {
        Log2.log("fail", tag = "integralTest")
        Log2.log(it.toString(), tag = "integralTest")
        // Tapping refresh runs RetryOnNetworkError, which hides this prompt and re-executes the
        // activity's integral task.
        activity.integralRemindView.show(
                activity.player,
                message = "当前网络不稳定",
                confirmMessage = "点击刷新",
                onClick = RetryOnNetworkError(activity))

    }
}
