/*
 * Turns player callbacks into activity bookkeeping: saving history, starting, pausing or resuming
 * shareDialog and statistics, reporting buffering to playerResourceDialog, and skipping the
 * opening and the ending. Auto-complete, stop clicks, player release and errors after playback has
 * begun all save history and pause shareDialog and statistics, while the resume clicks start or
 * resume them. Buffering is reported per hash with code 1 for play buffering and 2 for seek
 * buffering.
 */
package com.alrelix.tv.appear.activity

import android.view.View
import com.alrelix.rely.formateSize
import com.alrelix.tv.appear.view.player.callback.VideoCallback
import com.alrelix.tv.appear.view.player.weight.PlayerRemindView
import com.alrelix.tv.config.PlayConfig
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.text.DecimalFormat

class VideoCallbackImpl(val activity: ProgramDetailActivity) : VideoCallback() {

    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        super.onStartPrepared(url, *objects)
        // The integral task starts only inside report's callback, not directly here.
        activity.report(0) {
            activity.integralTask.start()
        }
        activity.shareDialog.start()
        activity.statistics.onPlay()
        //不是历史记录中的分集时，按起播位置记录进度
        val episode = activity.currentEpisode
        val history = activity.history
        // seekOnStart is divided by 1000 before it is saved, so 95000 is saved as 95.
        if (history == null || episode != history.episode) {
            activity.saveHistory(activity.localProgram.seekOnStart.toInt() / 1000)
        }
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        // All three must hold: a pending skip, a skippable opening and the global autoSkip
        // setting. Skipping is then disabled before the hint shows.
        if (activity.skipHeadPending && activity.canSkipOpening && PlayConfig.autoSkip) {
            activity.setSkipEnabled(false)
            activity.localProgram.showHint("已为你跳过片头")
        }
        if (!activity.orientationLocked) {
            activity.localProgram.setEnableOrientation(true)
        }
        // The prepared event is reported for the current hash with code 0. Nothing is reported
        // when hash is null.
        activity.localProgram.hash?.let { hash ->
            activity.playerResourceDialog.happened(hash, 0)
        }
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        activity.saveHistory()
        activity.playFront()
        activity.localProgram.setEnableOrientation(false)
        activity.shareDialog.pause()
        activity.statistics.onPause()//暂停播放统计

        activity.playerDefinitionPopupWindow?.id?.let {
            activity.shareDialog.report(it, activity.reportAction)
        }
        activity.report(1)
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
        // Both position and duration must be positive, so an error before playback began skips the
        // history save and the pauses.
        if (activity.localProgram.currentPositionWhenPlaying > 0 && activity.localProgram.duration > 0) {
            activity.saveHistory()
            activity.shareDialog.pause()
            activity.statistics.onPause()//播放统计
        }
        activity.localProgram.hash?.let { hash ->
            activity.playerResourceDialog.happened(hash)
        }
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
        activity.saveHistory()
        activity.shareDialog.pause()
        activity.statistics.onPause()//播放统计
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
        activity.saveHistory()
        activity.shareDialog.pause()
        activity.statistics.onPause()//播放统计
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
        super.onClickResume(url, *objects)
        if (!activity.orientationLocked) {
            activity.localProgram.setEnableOrientation(true)
        }
        // A stopped shareDialog is started afresh; otherwise it resumes.
        if (activity.shareDialog.isStop) {
            activity.shareDialog.start()
        } else {
            activity.shareDialog.resume()
        }
        activity.statistics.onPlay()//继续播放统计
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
        super.onClickResumeFullscreen(url, *objects)
        if (!activity.orientationLocked) {
            activity.localProgram.setEnableOrientation(true)
        }
        if (activity.shareDialog.isStop) {
            activity.shareDialog.start()
        } else {
            activity.shareDialog.resume()
        }
        activity.statistics.onPlay()//继续播放统计
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {
        activity.localProgram.hideRemind()
    }

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
        activity.localProgram.hideRemind()
    }

    override fun onBufferEnd() {
        // Seek and play buffering are checked separately, with codes 2 and 1 matching those passed
        // to begin in onBufferStart. Both fire if both states hold.
        activity.localProgram.hash?.let { hash ->
            if (activity.localProgram.isSeekBuffering()) {
                activity.playerResourceDialog.happened(hash,2)
            }
            if (activity.localProgram.isPlayBuffering()) {
                activity.playerResourceDialog.happened(hash,1)
            }
        }
    }

    override fun onBufferStart() {
        // Only play buffering also counts a buffer event in statistics.
        activity.localProgram.hash?.let { hash ->
            if (activity.localProgram.isSeekBuffering()) {
                activity.playerResourceDialog.begin(hash, activity.reportAction, activity.currentTab, activity.localProgram.currentPositionWhenPlaying,2)
            }
            if (activity.localProgram.isPlayBuffering()) {
                activity.playerResourceDialog.begin(hash, activity.reportAction, activity.currentTab, activity.localProgram.currentPositionWhenPlaying,1)
                activity.statistics.onBuffer()
            }
        }
    }

    override fun onPlayerRelease(url: String?, player: StandardGSYVideoPlayer) {
        activity.saveHistory()
        activity.shareDialog.pause()
        activity.statistics.onPause()
    }

    //非WiFi提示显示时，按钮上显示当前清晰度的视频大小
    override fun onWifiDialogShow(view: View?) {
        // Finds the resource whose display equals authorId, formats its size with no decimals and
        // removes the spaces. If any step gives null, the fallback label is shown.
        var source = activity.collectionDialog?.data?.find { resource ->
            resource.display == activity.authorId
        }?.size?.formateSize(def = DecimalFormat("0"))?.replace(" ", "")
        val remind = view as? PlayerRemindView
        remind?.cancel?.text = if (source == null) "任性继续" else source + "看视频"
    }

    //播放进度改变时为你跳过片尾
    override fun onProgressTimeChange(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int) {
        val postlude = activity.collectionDialog?.postludeTime
        // 播放中(2)或缓冲中(3)
        val skip = activity.localProgram.currentState == 2 || activity.localProgram.currentState == 3
        // The ending needs at least two postlude entries; entry 0 is treated as seconds and
        // multiplied by 1000.
        if (postlude != null && postlude.size >= 2 && skip && PlayConfig.autoSkip) {
            val sMillis = postlude[0] * 1000//片尾开始时间
            val eMillis = activity.collectionDialog?.theThemeSongTime?.getOrNull(1)?.times(1000)//片头结束时间
            // last is true when the history for this episode has already reached the ending start,
            // for example progress 1300 against sMillis 1300000, and that blocks the skip.
            val last = activity.history != null && activity.history?.episode == activity.currentEpisode && activity.history!!.progress * 1000 >= sMillis
            // For example, postlude[0] of 1300 and a duration of 1400 give sMillis 1300000, which
            // is below 1400000, so once currentTime passes 1300000 the skip goes ahead.
            if (sMillis < activity.collectionDialog!!.duration * 1000L && sMillis > 0 && currentTime > sMillis && !last) {//根据片尾时间预估有效
                // Both branches do the same thing and both need hasFrontPlay. One applies when the
                // opening ends before the ending starts, the other when there is no opening end.
                if (eMillis != null && eMillis < sMillis && activity.hasFrontPlay) {
                    activity.localProgram.showHint("已经为你跳过片尾")
                    activity.getViewPager()
                } else if (eMillis == null && activity.hasFrontPlay) {
                    activity.localProgram.showHint("已经为你跳过片尾")
                    activity.getViewPager()
                }
            }
        }
    }

    override fun onToFullWindow() {
        // Closes the menu when the player enters the full window.
        activity.menuItems.dismiss()
    }
}
