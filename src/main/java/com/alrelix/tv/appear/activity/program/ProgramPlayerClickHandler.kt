/*
 * Handles clicks on the player's controls, dispatching on the clicked view's id to actions on
 * ProgramDetailActivity. These actions cover leaving or exiting fullscreen, stepping the
 * definition down, opening the menu, definition, episode, danmaku, send and share dialogs, screen
 * projection, and playing the previous or next item. Most branches find the resource whose episode
 * equals activity.currentEpisode() and pass its data, with activity.currentDisplay(), to a dialog.
 * Fullscreen state picks between dialog and inline variants. Many branches then call
 * player.updateUi() so the controls reflect the change.
 */
package com.alrelix.tv.appear.activity.program

import android.view.View
import com.alrelix.rely.NetworkType
import com.alrelix.rely.networkType
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.playNetSet
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.appear.activity.createDanmakuSetDialog
import com.alrelix.tv.appear.view.dialog.longToastRes
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.VideoDefinition
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.model.entity.ResourceData

class ProgramPlayerClickHandler(private val activity: ProgramDetailActivity):(View)->Unit{
    /**
     * Each dialog is built on its first use and then reused for the life of this handler.
     */
    private val menuDialog by lazy { MenuDialogCreator(activity).create() }
    private val definitionSwitcher by lazy { PlayerDefinitionDialogCreator(activity).create() }
    private val playbackSwitcher by lazy { PlayerDefinitionPopupFactory(activity)() }
    private val selectionPresenter by lazy { PlayerResourceDialogFactory(activity)() }
    private val sendDanmakuDialog by lazy { SendDanmakuDialogInitializer(activity)() }
    private val shareDialog by lazy { ShareDialog(activity) }
    private val danmakuDialog by lazy { activity.createDanmakuSetDialog() }
    override fun invoke(v:View){
        when(v.id){
            R.id.back -> when {
                // The standalone check comes first, so a standalone player finishes the activity
                // even while in fullscreen.
                activity.isPlayerStandalone() -> activity.finish()
                activity.player.isFullScreen -> activity.player.exitFullScreen()
                else -> activity.finish()
            }
            R.id.changeToLowDisplayId -> {
                // result stays null when there is no program or no resource for the current
                // episode, and that case shows the play_error toast.
                var result: Any? = null
                activity.program?.also { program ->
                    program.resources?.find {
                        it.episode == activity.currentEpisode()
                    }?.also { resource ->
                        /*
                        * 首先拿到resource的data，然后利用
                        * VideoDefinition类的lowerDisplay方法，
                        * 拿到比当前清晰度小的一个清晰度，并存放在lowerDisplay中
                        * */
                        val lowerDisplay = resource.data?.let { VideoDefinition.lowerDisplay(it) } ?: ""
                        // A lower display equal to the current one means nothing lower exists.
                        // While currentState is nonzero, playback is paused with a toast; when it
                        // is 0, the same display goes to playDefinition.
                        result = if (lowerDisplay == activity.currentDisplay()
                            && activity.player.currentState != 0) {
                            activity.player.onVideoPause()
                            activity.shortToastRes(R.string.such_display_is_lowest)
                        } else {
                            activity.playDefinition(lowerDisplay)
                        }
                    }
                }
                if (result == null) {
                    activity.shortToastRes(R.string.play_error)
                }
                activity.player.updateUi()

            }

            R.id.danmakuSetId -> {
                danmakuDialog.show()
                activity.player.updateUi()
            }

            R.id.definitionId -> {
                var resource: Resource? = null
                activity.program?.also { program ->
                    program.resources?.find {
                        it.episode == activity.currentEpisode()
                    }?.also { r ->
                        resource = r
                    }
                    resource?.also { r ->
                        if (activity.player.isFullScreen) {
                            definitionSwitcher.setData(activity.currentDisplay(), r.data.orEmpty())
                            activity.player.updateUi()
                        } else {
                            playbackSwitcher.showAt(activity.currentDisplay(), r.data.orEmpty(), v)
                        }
                    }
                }
            }

            R.id.errorChangeToLowDisplayId -> {
                // Sorting a copy leaves the order of the resource's own data list untouched.
                val data = arrayListOf<ResourceData>()
                activity.currentResource()?.data?.also { list ->
                    data.addAll(list)
                }
                if (data.size > 1) {
                    // The data is sorted ascending by definition. For example, entries A, B, C
                    // with definitions 1, 2, 3 and current display B give ri = 1, so A's display
                    // is played.
                    data.sortWith(compareBy { it.definition })

                }
                //排序后找到当前清晰度所在的位置，找不到时为-1
                val ri = data.withIndex().firstOrNull {
                    it.value.display == activity.currentDisplay()
                }?.index ?: -1
                // Index 0, the lowest, or -1, where the current display is not in the list, both
                // end in the lowest-display toast.
                if (ri != -1 && ri != 0) {
                    /*切换视频清晰度*/
                    activity.playDefinition(data[ri - 1].display)
                } else {
                    activity.shortToastRes(R.string.such_display_is_lowest)
                }
            }
            R.id.menuId -> {
                //获取到了当前的资源节目
                var data: MutableList<ResourceData>? = null
                activity.program?.also { program ->
                    program.resources?.find {
                        it.episode == activity.currentEpisode()
                    }?.also { data = it.data?.toMutableList() }
                }
                var list: MutableList<ResourceData>? = data
                // Missing program, resource or data all fall back to an empty list, so the menu
                // always receives data.
                if (list == null) {
                    list = arrayListOf()
                }
                menuDialog
                    .setData(activity.currentDisplay(), list)
                // The menu's data is refreshed on every click, but the menu is shown only in
                // fullscreen and dismissed otherwise.
                if (activity.player.isFullScreen) {
                    menuDialog.show()
                } else {
                    menuDialog.dismiss()
                }
                activity.player.updateUi()
            }

            R.id.playFrontId -> {
                activity.playFront()
            }

            R.id.playNextId -> {
                activity.playNext()
            }

            R.id.playSetId -> {
                activity.playNetSet { activity.player.updateUi() }
            }

            R.id.projectScreen -> {
                //首先去判断当前网络状态是不是wifi状态
                if (activity.networkType != NetworkType.WIFI) {
                    //要是当前网络并不是wifi，则直接中断方法调用，并且发出一条消息通知。
                    activity.longToastRes(R.string.open_wifi_and_in_the_sanme_wlan)
                    // Returns from invoke without projecting.
                    return
                }
                activity.player.enterProjection()
            }

            R.id.selectionId -> {
                activity.program?.also { program ->
                    if (activity.player.isFullScreen) {
                        selectionPresenter
                            .setData(activity.currentEpisode(), program.resources.orEmpty())
                        activity.player.updateUi()
                    } else {
                        selectionPresenter.setData(activity.currentEpisode(), program.resources.orEmpty())
                    }
                }
            }

            R.id.sendDanmakuId -> {
                // The send dialog opens only through needLogin.
                activity.needLogin { sendDanmakuDialog.show() }
            }

            R.id.shareId -> {
                activity.program?.also { program ->
                    shareDialog.share(0, program.id ?: "", 17)
                    activity.player.updateUi()
                }
            }
        }
    }
}
