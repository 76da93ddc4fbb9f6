/*
 * Handles clicks on the program detail player's controls, choosing the action by the clicked
 * view's id. Each branch reads shared state through accessor functions that take the activity: the
 * video player, the program, the current episode and the current definition. Most branches then
 * open a dialog or popup and hide the player controls. Branches that need the current episode's
 * resource take the first resource whose episode equals the current episode.
 */
package com.alrelix.tv.appear.activity

import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.alrelix.tv.R
import com.alrelix.tv.model.VideoDefinition

class ProgramDetailActivityInitPlayer6(private val activity: ProgramDetailActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        when (v.id) {
            R.id.back -> {
                // When isFinishOnBack is true the activity closes even in full screen. Otherwise
                // back first leaves full screen, and it finishes the activity only when the player
                // is not full screen.
                if (isFinishOnBack(activity)) {
                    activity.finish()
                } else if (getVideoPlayer(activity).isFullScreen()) {
                    getVideoPlayer(activity).exitFullScreen()
                } else {
                    activity.finish()
                }
            }
            R.id.changeToLowDisplayId -> {
                val data = getProgram(activity)?.resources?.firstOrNull { it.episode == getCurrentEpisode(activity) }
                if (data != null) {
                    // A null definition list gives an empty string, which is passed to
                    // changeDisplay unless it equals the current definition.
                    val lowerDisplay = data.data?.let {
                        VideoDefinition.lowerDisplay(it)
                    } ?: ""
                    // The "already lowest resolution" toast appears only when the lower definition
                    // equals the current one and the player state is not 0. With state 0,
                    // changeDisplay is called even for the same definition and receives true as
                    // its third argument.
                    if (lowerDisplay == getCurrentDefinition(activity) && getVideoPlayer(activity).getCurrentState() != 0) {
                        getVideoPlayer(activity).cancelDismissTimer()
                        Toast.makeText(activity, "当前已是最低分辨率", Toast.LENGTH_SHORT).show()
                    } else {
                        changeDisplay(activity, lowerDisplay, getVideoPlayer(activity).getCurrentState() == 0)
                    }
                } else {
                    // No resource matches the current episode, so a playback error toast is shown
                    // instead.
                    Toast.makeText(activity, "播放错误", Toast.LENGTH_SHORT).show()
                }
                // Runs after every path in this branch, including both toasts, so the controls'
                // dismiss timer always restarts.
                getVideoPlayer(activity).startDismissTimer()
            }
            R.id.danmakuSetId -> {
                getDanmakuSetDialog(activity).show()
                getVideoPlayer(activity).hideControls()
            }
            R.id.menuId -> {
                // With no matching resource or null data, the menu dialog receives an empty list
                // instead of null.
                val data = getProgram(activity)?.resources?.firstOrNull { it.episode == getCurrentEpisode(activity) }?.data ?: ArrayList()
                getMenuDialog(activity).setData(getCurrentDefinition(activity), data)
                if (getVideoPlayer(activity).isFullScreen()) {
                    getMenuDialog(activity).showFullScreen()
                } else {
                    getMenuDialog(activity).showNormal()
                }
                getVideoPlayer(activity).hideControls()
            }
            R.id.projectScreen -> {
                getVideoPlayer(activity).projectScreen()
            }
            R.id.playNextId -> {
                playNextEpisode(activity)
            }
            R.id.playFrontId -> {
                playFrontEpisode(activity)
            }
            R.id.shareId -> {
                getProgram(activity)?.let {
                    // The first argument is 0, and a null program id becomes an empty string.
                    // Nothing happens when the program is null.
                    getShareDialog(activity).share(0,
                            it.id ?: "", Gravity.CENTER)
                    getVideoPlayer(activity).hideControls()
                }
            }
            R.id.selectionId -> {
                getProgram(activity)?.let {
                    // Full screen opens the selection dialog over the player. Otherwise the work
                    // goes to arouse with a selectionLetAction built from this listener.
                    if (getVideoPlayer(activity).isFullScreen()) {
                        getSelectionDialog(activity).show(getCurrentEpisode(activity), it)
                        getVideoPlayer(activity).hideControls()
                    } else {
                        arouse(activity, selectionLetAction(ProgramDetailActivityInitPlayer6@this))
                    }
                }
            }
            R.id.playSetId -> {
                arouse(activity) {
                    getVideoPlayer(activity).cancelDismissTimer()
                    getVideoPlayer(activity).startDismissTimer()
                }
            }
            R.id.definitionId -> {
                val dt = getProgram(activity)?.resources?.firstOrNull { it.episode == getCurrentEpisode(activity) }
                if (dt != null) {
                    // Full screen uses the popup dialog and hides the controls. Otherwise the
                    // popup window is shown with the clicked view passed in. Nothing happens when
                    // no resource matches.
                    if (getVideoPlayer(activity).isFullScreen()) {
                        getPlayerDefinitionPopup(activity).show(getCurrentDefinition(activity), dt)
                        getVideoPlayer(activity).hideControls()
                    } else {
                        getPlayerDefinitionPopupWindow(activity).show(getCurrentDefinition(activity), dt, v)
                    }
                }
            }
            R.id.sendDanmakuId -> {
                arouse(activity, sendDanmakuAction(ProgramDetailActivityInitPlayer6@this))
            }
        }
    }

}
