/*
 * Forwards the download service's query results to one of two callbacks, chosen by the broadcast
 * action.
 */
package com.alrelix.tv.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.DownloadService

/**
 * Hands the download service's answers on: download info (programmes) and running tasks.
 */
class DownloadReceiver(
    private val onInfo: (List<DProgram>) -> Unit,
    private val onTasks: (List<DResource>) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any action other than the two result actions is ignored.
        when (intent.action) {
            // A missing extra arrives as an empty list rather than null, so the callbacks never
            // see null.
            DownloadService.QUERY_INFO_RESULT ->
                onInfo(intent.getParcelableArrayListExtra<DProgram>(DownloadService.I_DPROGRAMS) ?: arrayListOf())
            DownloadService.QUERY_TASK_RESULT ->
                onTasks(intent.getParcelableArrayListExtra<DResource>(DownloadService.I_DTASKS) ?: arrayListOf())
        }
    }
}
