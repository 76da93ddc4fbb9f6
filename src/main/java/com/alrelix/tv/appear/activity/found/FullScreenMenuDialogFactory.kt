/*
 * Builds a new full-screen player menu dialog each time it is invoked as a no-argument function,
 * and wires its item clicks to the detail activity. The click handler dispatches on the clicked
 * view's id: collection, download, feedback and report each call back into the activity, and any
 * other id is ignored. Only the report branch closes the menu itself, and only from inside the
 * activity's needLogin block.
 */
package com.alrelix.tv.appear.activity.found

import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.FeedbackActivity
import com.alrelix.tv.appear.activity.needLogin as ifLoggedIn
import com.alrelix.tv.appear.view.dialog.PlayerMenuDialog
import com.alrelix.tv.appear.view.dialog.ReportDialog
import org.jetbrains.anko.internals.AnkoInternals

class FullScreenMenuDialogFactory(
        private val activity: FoundDetailActivity
) : () -> PlayerMenuDialog {

    override fun invoke(): PlayerMenuDialog {
        val dialog = PlayerMenuDialog(activity)
        dialog.setOnItemClick {
            when (it.id) {
                R.id.collectionId -> {
                    // The collection action needs the CheckBox itself, so a click from a view of
                    // any other type returns from the lambda without acting.
                    activity.collectionId((it as? CheckBox) ?: return@setOnItemClick)
                }
                // Download is skipped when there is no current video, and the quality is read from
                // the activity at click time.
                R.id.downloadId -> activity.currentVideo()?.let {
                    activity.downloadManager().download(
                            it,
                            activity.downloadQuality()
                    )
                }
                R.id.feedbackId -> AnkoInternals.internalStartActivity(
                        activity,
                        FeedbackActivity::class.java,
                        emptyArray()
                )
                R.id.reportId -> activity.ifLoggedIn {
                    activity.reportDialog()
                            .apply {
                                // A missing current video or id still builds a report option, with
                                // an empty string as the id.
                                setReportOption(ReportDialog.ReportOption(1, activity.currentVideo()?.id ?: ""))
                                showSubmit()
                            }
                    dialog.dismiss()
                }
            }
        }

        return dialog
    }
}
