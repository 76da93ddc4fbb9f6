/*
 * Handles clicks on the player's controls, choosing a branch by view id and forwarding each to the
 * detail activity or its player. Several branches call restartHideControls after opening a dialog
 * or popup. Branches that need the current video do nothing, or show a toast, when it or its
 * resources are null. The full-screen state chooses between the dialog and popup variants for the
 * definition and menu controls. Both needLogin aliases name the same function.
 */
package com.alrelix.tv.appear.activity.found

import android.view.Gravity
import android.view.View
import app.util.Log2
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin as ifLoggedIn
import com.alrelix.tv.appear.activity.needLogin as ifLoggedInThen
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.VideoDefinition

class PlayerClickHandler(
        private val activity: FoundDetailActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (view.id) {
            R.id.back -> {
                // A locked player always finishes the activity. Otherwise a full-screen player
                // only exits full screen, and a player that is not full screen finishes the
                // activity.
                if (activity.isPlayerLocked()) {
                    activity.finish()
                } else if (activity.player().isFullScreen()) {
                    activity.player().exitFullScreen()
                } else {
                    activity.finish()
                }
            }

            R.id.changeToLowDisplayId -> {
                activity.currentVideo()
                        ?.resources
                        ?.let {
                            // If the definition from lowerDisplay equals the current one while the
                            // player state is not 0, playback is paused and a toast reports that
                            // this is the lowest definition. Otherwise that definition is played,
                            // with true passed as the second argument only when the state is 0.
                            val lowDisplay = VideoDefinition.lowerDisplay(it)
                            Log2.debugOn(activity,
                                    "currentState = ${activity.player().currentState}")
                            if (lowDisplay == activity.currentDefinition()
                                    && activity.player().currentState != 0) {
                                activity.player().pausePlayer()
                                activity.shortToastRes(R.string.such_display_is_lowest)
                            } else {
                                activity.playDefinition(lowDisplay,
                                        (activity.player().currentState
                                                == 0))
                                // Only the lower-definition playback is followed by a resume.
                                activity.player().resumePlayer()
                            }
                        }
                        ?: activity.shortToastRes(R.string.play_failed)
            }

            R.id.danmakuSetId -> {
                activity.danmakuSettingDialog().show()
                activity.player().restartHideControls()
            }

            R.id.definitionId -> {
                activity.currentVideo()
                        ?.resources
                        ?.let {
                            // In full screen, the definition dialog is filled with the current
                            // definition and the resource list. Otherwise a popup with the same
                            // data is anchored at the clicked view.
                            if (activity.player().isFullScreen()) {
                                activity.playerDefinitionDialog()
                                        .setData(activity.currentDefinition(), it)
                                activity.player().restartHideControls()
                            } else
                                activity.definitionPopup()
                                        .showAt(
                                                activity.currentDefinition(),
                                                it,
                                                view
                                        )
                        }
            }

            R.id.menuId -> {
                // The menu dialog receives data even in full screen, where the other menu is shown
                // instead. A missing video gives an empty resource list.
                activity.menuDialog()
                        .setData(
                                activity.currentDefinition(),
                                activity.currentVideo()?.resources ?: arrayListOf()
                        )
                if (activity.player().isFullScreen())
                    activity.fullScreenMenuDialog().show()
                else
                    activity.menuDialog().show()
                activity.player().restartHideControls()
            }

            R.id.playFrontId -> activity.playFront()

            R.id.playNextId -> activity.playNext()

            // Inside the needLogin block, this branch pauses the player and then immediately
            // resumes it.
            R.id.playSetId -> activity.ifLoggedInThen {
                activity.player().pausePlayer()
                activity.player().resumePlayer()
            }

            R.id.projectScreen -> activity.player().toggleProjection()

            R.id.sendDanmakuId -> activity.ifLoggedIn {
                // Playback is paused before the danmaku dialog opens.
                activity.player().onVideoPause()
                activity.sendDanmakuDialog().show()
                activity.player().restartHideControls()
            }

            R.id.shareId -> {
                // Sharing is skipped when there is no current video, and a null id is sent as an
                // empty string.
                activity.currentVideo()?.let {
                    activity.shareDialog()
                            .shareVideo(
                                    1,
                                    it.id ?: "",
                                    Gravity.CENTER
                            )
                }
            }
        }
    }
}
