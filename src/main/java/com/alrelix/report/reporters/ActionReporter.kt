/*
 * Gathers user action events in a stored pile and uploads them in batches. addAction and
 * addPlaylist each build an ActionBody stamped with guid, append it to the pile and log it. submit
 * later copies the pile on a coroutine and sends the copy through reportService. On success it
 * removes only the entries it sent, so events added during the upload wait for the next submit.
 */
package com.alrelix.report.reporters

import app.cage.cagePile
import app.util.Log2
import com.alrelix.cage.core.proxy.CagePile
import com.alrelix.rely.launchCoroutine
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import com.alrelix.report.model.ActionBody
import com.alrelix.report.model.ActionType
import com.alrelix.report.model.TargetType

class ActionReporter(
    private val guid: String,
    private val reportService: ReportService
) {

    private val pileName = "actionReports"

    // 存储
    private val actionReports: CagePile<ActionBody> by cagePile<ActionBody>(pileName)

    fun addAction(
        behavior: ActionType,
        pageLocation: String,
        locationId: String?,
        type: TargetType,
        id: String? = null,
        playlistId: String? = null
    ) {
        val body = ActionBody(
            guid,
            behavior.value,
            pageLocation,
            locationId,
            type.value,
            id,
            playlistId
        )
        actionReports += body
        Log2.debugOn("发生行为事件：action[${behavior.name}],来源[$pageLocation],目标类型[${type.name}],targetId[$id],resourceId[$playlistId]", Reporter.TAG)
    }

    fun addPlaylist(
        isAdd: Boolean,
        pageLocation: String,
        locationId: String?,
        id: String?,
        playlistId: String?
    ) {
        val behavior = if (isAdd) ActionType.PLAYLIST_ADD else ActionType.PLAYLIST_DEL
        // Unlike addAction, the target type is always Program, and playlistId goes in the eighth
        // argument, leaving the seventh null.
        val body = ActionBody(
            guid,
            behavior.value,
            pageLocation,
            locationId,
            TargetType.Program.value,
            id,
            null,
            playlistId
        )
        actionReports += body
        Log2.debugOn("发生行为事件：playlistAdd[$isAdd],来源[$pageLocation],目标类型[${TargetType.Program.name}],targetId[$id],playlistId[$playlistId]", Reporter.TAG)
    }

    fun submit() {
        launchCoroutine {
            val list = arrayListOf<ActionBody>()
            list.addAll(actionReports)
            Log2.debugOn("上报行为事件：actionReports[$list]", Reporter.TAG)
            val success = reportService.sendTarget(list)
            // Only drop the stored events once the server accepted them
            if (success.success) {
                // For example, if two equal bodies are stored but only one was sent, the first
                // match removes it from list and is dropped, and the second finds list empty and
                // stays.
                actionReports.removeWhere { list.remove(it) } // one stored copy per sent event
            }
        }
    }

}
