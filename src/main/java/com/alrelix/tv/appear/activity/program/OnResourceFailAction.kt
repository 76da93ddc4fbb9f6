/*
 * Recovers playback after a resource failure, on the main thread. It dismisses the loading dialog,
 * puts the player view into its ad-loading state, refreshes user info, then plays the given
 * resource and shows the player.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.ioDispatcher
import com.alrelix.tv.appear.activity.refreshUserInfo
import com.alrelix.tv.model.entity.ResourceData
import kotlinx.coroutines.withContext
import com.alrelix.rely.launchOnMain

class OnResourceFailAction(
    private val activity: ProgramDetailActivity,
    private val resourceData: ResourceData
) {
    fun run() {
        launchOnMain {
            // 关闭加载弹窗
            activity.loadingDialog.dismiss()
            activity.playerView.setUIOnAdLoading()
            // withContext suspends this coroutine, so playResource starts only after the refresh
            // finishes.
            withContext(ioDispatcher()) {
                refreshUserInfo()
            }
            // 播放资源
            activity.playResource(resourceData)
            activity.playerView.showPlayer()
            activity.playerView.setHttpPlay(false)
        }
    }
}
