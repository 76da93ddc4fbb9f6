/*
 * Context extensions that record download and share actions through Reporter. Each action is
 * tagged with the page name when the context is an MtaActivity, otherwise "unknown", and with the
 * current user id, which is null when nobody is logged in.
 */
package app.support

import android.content.Context
import com.alrelix.report.Reporter
import com.alrelix.report.model.ActionType
import com.alrelix.report.model.TargetType
import com.alrelix.tv.currentUser
import com.alrelix.tv.support.MtaActivity

fun Context.downloadReport(targetType: TargetType, targetId: String?, resourceId: String?) {
    val src = (this as? MtaActivity)?.pageName ?: "unknown"
    Reporter.action.addAction(ActionType.DOWNLOAD, src, currentUser()?.id, targetType, targetId, resourceId)
}

fun Context.shareReport(targetId: String?, resourceId: String? = null) {
    val src = (this as? MtaActivity)?.pageName ?: "unknown"
    // Shares are always recorded with the Program target type.
    Reporter.action.addAction(ActionType.SHARE, src, currentUser()?.id, TargetType.Program, targetId, resourceId)
}
