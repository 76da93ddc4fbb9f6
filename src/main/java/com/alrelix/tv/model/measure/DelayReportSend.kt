/*
 * Posts the delay report as a JSON body through the report service and blocks on the Retrofit call
 * with execute(), returning its raw response.
 */
package com.alrelix.tv.model.measure

import com.alrelix.rely.chain.Box
import com.alrelix.tv.app
import com.alrelix.tv.model.Argument
import com.alrelix.http.jsonBody
import com.alrelix.rely.networkType

import retrofit2.Response

class DelayReportSend(private val owner: DelayReportChain) : suspend (Box, ArrayList<Report.HashPeer>) -> Response<Argument> {
    override suspend fun invoke(box: Box, hashPeers: ArrayList<Report.HashPeer>): Response<Argument> {
        // Field mapping: targetType 0 selects the label 节目 and any other value selects 导视,
        // behaviorType is always 0, and the box's duration and position are sent as stuckDuration
        // and stuckStartedAt.
        return owner.report.reportService.report(
            jsonBody(
                *arrayOf(
                    "network" to app.networkType,
                    "protocol" to "ipfs",
                    "pageSign" to if (with(box) { "targetType".take(0) } == 0) "节目" else "导视",
                    "downloadRate" to with(box) { "downloadRate".take(0) },
                    "targetType" to with(box) { "targetType".take(0) },
                    "targetId" to box.take("targetId"),
                    "behaviorType" to 0,
                    "stuckType" to box.take("stuckType"),
                    "stuckDuration" to box.take("duration"),
                    "stuckStartedAt" to box.take("position"),
                    "actionId" to box.take("actionId")
                ))).execute()
    }
}
