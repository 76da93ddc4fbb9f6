/*
 * Builds, per call, a VideoCallback that routes the GSY player's lifecycle events into the owning
 * FoundDetailActivity's state. Stop, fullscreen stop, error and release events save progress and
 * pause both the statistics and the stutter observer, and completion pauses them too. Resume and
 * start events restart the statistics and the stutter observer. Report calls bracket playback
 * phases: each begin is later matched by a happened call with the same hash and, for buffering,
 * the same numeric tag. Progress ticks trigger a one-shot preload of the next video through the
 * activity's nextTask.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.view.player.callback.VideoCallback
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import app.util.Log2

class VideoCallbackProvider(private val activity: FoundDetailActivity) : () -> VideoCallback {
    override fun invoke(): VideoCallback = object : VideoCallback() {
        override fun onAutoComplete(url: String?, vararg obj: Any?) {
            // Progress is saved only when both position and duration are positive, so a clip that
            // completes with position 0 is not saved.
            if (activity.playModel.currentPositionWhenPlaying > 0 && activity.playModel.duration > 0) activity.saveProgress()
            activity.statistics.pause()
            activity.stutterObserver.pause()
            activity.playModel.hash?.apply { activity.report.happened(this) }
        }

        override fun onClickStop(url: String?, vararg obj: Any?) {
            if (activity.isFullScreen) activity.exitFullScreen()
            activity.statistics.pause()
            activity.stutterObserver.pause()
            activity.saveProgress()
        }

        override fun onPrepared(url: String?, vararg obj: Any?) {
            activity.playModel.hash?.apply { activity.report.happened(this, 0) }
        }

        override fun onClickResume(url: String?, vararg obj: Any?) {
            // Statistics that are stopped are started from scratch, otherwise the paused ones are
            // resumed; the fullscreen variant below follows the same rule.
            if (activity.statistics.isStop) activity.statistics.start()
            else activity.statistics.resume()
            activity.stutterObserver.resume()
        }

        override fun onClickResumeFullscreen(url: String?, vararg obj: Any?) {
            if (activity.statistics.isStop) activity.statistics.start()
            else activity.statistics.resume()
            activity.stutterObserver.resume()
        }

        override fun onClickStopFullscreen(url: String?, vararg obj: Any?) {
            activity.saveProgress()
            activity.statistics.pause()
            activity.stutterObserver.pause()
        }

        override fun onStartPrepared(url: String?, vararg obj: Any?) {
            // The report begin fires only once fetchShortVideo hands back a non-null url, while
            // statistics and stutter tracking are started right after the call whether or not its
            // callback has run yet.
            activity.fetchShortVideo(0) {
                if (it != null) {
                    activity.currentUrl = it
                    activity.playModel.hash?.apply {
                        activity.report.begin(
                            this,
                            activity.shortVideo?.id,
                            activity.pageSource,
                            activity.playModel.currentPositionWhenPlaying,
                            0
                        )

                    }
                }
            }
            activity.statistics.start()
            activity.stutterObserver.resume()
        }

        override fun onPlayError(url: String?, vararg obj: Any?) {
            activity.saveProgress()
            activity.statistics.pause()
            activity.stutterObserver.pause()
        }

        override fun onPlayerRelease(url: String?, player: StandardGSYVideoPlayer) {
            activity.saveProgress()
            activity.statistics.pause()
            activity.stutterObserver.pause()
        }

        override fun onBufferStart() {
            activity.playModel.hash?.apply {
                // The two checks are independent: when both hasPlayed and isBuffering hold, two
                // begin calls go out, tagged 2 and 1, and only the buffering case starts stutter
                // tracking.
                if (activity.playModel.hasPlayed()) activity.report.begin(
                    this,
                    activity.shortVideo?.id,
                    activity.pageSource,
                    activity.playModel.currentPositionWhenPlaying,
                    2
                )
                if (activity.playModel.isBuffering()) {
                    activity.report.begin(
                        this,
                        activity.shortVideo?.id,
                        activity.pageSource,
                        activity.playModel.currentPositionWhenPlaying,
                        1
                    )
                    activity.stutterObserver.startStutter()
                }
            }
        }

        override fun onBufferEnd() {
            activity.playModel.hash?.apply {
                // Closes whichever begin calls onBufferStart made, using the same tags 2 and 1.
                if (activity.playModel.hasPlayed()) activity.report.happened(
                    this,
                    2
                )
                if (activity.playModel.isBuffering()) activity.report.happened(
                    this,
                    1
                )
            }
        }

        override fun onProgressTimeChange(
            progress: Int,
            seekProgress: Int,
            curTime: Int,
            totalTime: Int,
        ) {
            // Preload the next video once playback passes 80%
            if (activity.pendingNext == null && progress > 80 && !activity.nextTask.isRunning && !activity.nextId.isNullOrEmpty() && !activity.isLoadingNext) {
                // The guard needs progress strictly above 80, no pending next video, no running
                // task, a non-empty nextId and no load in flight. Setting isLoadingNext before
                // starting the timeout stops later ticks from starting the task again, and nothing
                // here resets it.
                activity.isLoadingNext = true
                activity.nextTask.startTimeout()
                Log2.log("start to get serive", "nextShortVideo")
            }
        }
    }
}
