/*
 * Shows a short success toast on the main thread when the report result succeeded; a failed result
 * shows nothing here.
 */
package com.alrelix.tv.appear.view.dialog

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.model.Argument

internal suspend fun ReportDialog.handleReportResult(@Suppress("UNUSED_PARAMETER") box: Box, result: Argument, @Suppress("UNUSED_PARAMETER") otherReason: String) {
    if (result.success) {
        launchOnMain {
            context.shortToastText(context.getString(R.string.report_success))
        }
    }
}
