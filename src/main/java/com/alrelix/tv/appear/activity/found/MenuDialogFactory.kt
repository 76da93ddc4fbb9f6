/*
 * Builds the menu dialog shown outside full screen and routes each item click to the activity by
 * view id. Download, feedback and report dismiss the menu after acting, while the definition and
 * screen-size items leave it open. Each definition item passes its own fixed string to
 * changeDefinition, for example the high-definition item passes "720".
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.toFeedback as startFeedback
import com.alrelix.tv.appear.view.dialog.MenuDialog
import com.alrelix.tv.appear.view.dialog.ReportDialog

class MenuDialogFactory(
        private val activity: FoundDetailActivity
) : () -> MenuDialog {

    override fun invoke(): MenuDialog {
        val dialog = MenuDialog(activity)
        dialog.setOnItemClick {
            when (it.id) {
                R.id.downloadId -> {
                    // With no current video, nothing is downloaded, but the menu is still
                    // dismissed.
                    activity.currentVideo()?.let { activity.downloadVideo(it) }
                    dialog.dismiss()
                }
                R.id.feedbackId -> {
                    // Feedback opens even without a current video, in which case the id passed is
                    // null.
                    activity.startFeedback(activity.currentVideo()?.id,
                            10)
                    dialog.dismiss()
                }
                R.id.highDefinitionId -> activity.changeDefinition("720")
                R.id.reportId -> {
                    // The report option is null when the video or its id is missing, and the
                    // submit control is shown only while the player is full screen.
                    activity.reportDialog()
                            .setReportOption(
                                    activity.currentVideo()
                                            ?.id
                                            ?.let { ReportDialog.ReportOption(1, it) }
                            )
                    if (activity.player().isFullScreen())
                        activity.reportDialog().showSubmit()
                    else
                        activity.reportDialog().hideSubmit()
                    dialog.dismiss()
                }
                R.id.smoothDefinitionId -> activity.changeDefinition("360")
                R.id.standardDefinitionId -> activity.changeDefinition("480")
                R.id.superDefinitionId -> activity.changeDefinition("1080")
                // All five screen-size ids lead to the same argument-free setScreenSize call.
                R.id.screenSizeAdaptiveId,
                R.id.screenSize16_9Id,
                R.id.screenSize4_3Id,
                R.id.screenSizeFillId,
                R.id.screenSizeStretchId -> {
                    activity.player().setScreenSize()
                }
            }
        }

        return dialog
    }
}
