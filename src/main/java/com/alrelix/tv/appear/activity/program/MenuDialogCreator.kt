/*
 * Builds the playback menu dialog and routes each item click, by view id, to the owning activity.
 * The dialog keeps no state of its own: each action reads the activity's current program, resource
 * and player at the moment of the click.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.toFeedback
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.service.download
import com.alrelix.tv.appear.view.dialog.MenuDialog
import com.alrelix.tv.appear.view.dialog.ReportDialog

/**
 * 创建播放菜单对话框
 */
class MenuDialogCreator(private val activity: ProgramDetailActivity) {
    fun create(): MenuDialog {
        return MenuDialog(activity).also {
            it.setOnItemClick { v ->
                when (v.id) {
                    // Each definition item passes a fixed resolution string to playDefinition and
                    // then closes the menu; for example, the smooth item plays "360".
                    R.id.standardDefinitionId -> {
                        activity.playDefinition("480")
                        it.dismiss()
                    }
                    R.id.smoothDefinitionId -> {
                        activity.playDefinition("360")
                        it.dismiss()
                    }
                    R.id.highDefinitionId -> {
                        activity.playDefinition("720")
                        it.dismiss()
                    }
                    R.id.superDefinitionId -> {
                        activity.playDefinition("1080")
                        it.dismiss()
                    }
                    R.id.downloadId -> {
                        activity.program?.let {
                            if (isLoggedIn()) {
                                // listOfNotNull turns the current resource into zero or one vararg
                                // argument, so a null resource passes no resource at all.
                                activity.download(it, null, true, *listOfNotNull(activity.resource).toTypedArray())
                                activity.player.refresh()
                            } else {
                                // When logged out, the download is added only from the
                                // needLogin callback, and the player is not refreshed.
                                activity.needLogin { activity.download(it, null, true, *listOfNotNull(activity.resource).toTypedArray()) }
                            }
                        }
                        // Here `it` is the dialog again, not the program from the `let` above, so
                        // the menu closes even when no program is loaded.
                        it.dismiss()
                    }
                    R.id.feedbackId -> {
                        activity.toFeedback(activity.program?.id, 10)
                        it.dismiss()
                    }
                    R.id.reportId -> {
                        // The report dialog opens, and the menu closes, only when needLogin runs
                        // this callback. The isLoggedIn check inside then chooses between the VIP
                        // prompt and the login prompt.
                        activity.needLogin {
                            activity.run {
                                reportDialog.show(ReportDialog.ReportOption(1, program?.id.orEmpty()))
                                if (isLoggedIn()) reportDialog.showVip()
                                else reportDialog.showLogin()
                            }
                            it.dismiss()
                        }
                    }
                    // Screen-size items leave the menu open and call setScreenSize with no
                    // argument, so the clicked id is not passed on.
                    R.id.screenSizeAdaptiveId,
                    R.id.screenSize16_9Id,
                    R.id.screenSize4_3Id,
                    R.id.screenSizeFillId,
                    R.id.screenSizeStretchId -> {
                        activity.player.setScreenSize()
                    }
                }
            }
        }
    }
}
