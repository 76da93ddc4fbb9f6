/*
 * Posts the chosen reasons to the feedback service and returns the server's result.
 */
package com.alrelix.tv.appear.view.dialog

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Argument

internal suspend fun ReportDialog.submitReport(box: Box, reasons: ArrayList<String>, otherReason: String): Argument {
    val requestBody = jsonBody(
        "content" to (if (otherReason.isBlank()) reasons else reasons + otherReason).toString(),
        "type" to selectedOption!!.type,
        "reportId" to selectedOption!!.reportId)

    return feedbackService.submitFeedback(requestBody)
}
