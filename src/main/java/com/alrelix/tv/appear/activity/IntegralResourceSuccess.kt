/*
 * Handles a finished IntegralReource request: success puts the fetched play data into the
 * activity's resource and plays it, codes 401 or 1103 show an insufficient-points prompt leading
 * to IntegralRedeemClick, and anything else shows a failure toast.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import android.widget.Toast
import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.http.gson
import com.alrelix.tv.R
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntegralReource
import com.alrelix.tv.model.entity.Resource

/**
 * 获取视频信息成功
 *
 */
class IntegralResourceSuccess(private val activity: ProgramDetailActivity) {
    suspend operator fun invoke(task: Task<Conclusion<IntegralReource>>, conclusion: Conclusion<IntegralReource>?) {
        Log2.log("data:  ${gson.toJson(conclusion)}", tag = "integralTest")
        if (conclusion != null && conclusion.success && activity.resource != null) {
            // Resource is rebuilt so that only its data list changes: id, episode, duration, cost
            // and song timings carry over, and a null list from the server becomes empty.
            activity.resource = Resource(
                    activity.resource!!.id,
                    conclusion.data.resource ?: arrayListOf(),
                    activity.resource!!.episode,
                    activity.resource!!.duration,
                    activity.resource!!.integral,
                    activity.resource!!.theThemeSongTime,
                    activity.resource!!.postludeTime

            )
            //播放和展示
            val data = activity.resource?.data?.find { it.display == activity.display }
                    ?: activity.resource?.data?.firstOrNull() ?: return
            // The chosen entry is the one matching the activity's display, or else the first; with
            // an empty list the method returns above without playing anything.
            activity.playerData = data
            activity.player
                    .play()
            Log2.log("success and play", tag = "integralTest")
            // The deducted-points message appears only when the server reports the points as
            // consumed, and uses the cost kept from the old resource.
            if (conclusion.data.consumed) {
                activity.player.showMessage("-${activity.resource!!.integral}积分")
            }
        } else if (conclusion != null && !conclusion.success && conclusion.code == 401 ||
                conclusion != null && !conclusion.success && conclusion.code == 1103) {
            //积分不足
            val message = if (activity.resource?.integral != null) {
                "抱歉该视频需要${activity.resource?.integral}积分才能观看"
            } else {
                "积分不足"
            }
            activity.apply {
                this.integralRemindView.show(
                        activity.player,
                        message,
                        "立即获取积分",
                        onClick = IntegralRedeemClick(activity)

                )
                this.player.hideControls()
            }
        } else {
            // A successful result that arrives while the activity has no resource also ends up
            // here.
            val message = activity.getString(R.string.fail)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
