package com.alrelix.tv.model.measure

import com.alrelix.ipfs.BandWidthInfo
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher

/**
 * Stuck-play reports of one player ([targetType] 0 programme, else short video): [begin] opens a report per
 * hash and stuck type (0 loading, 1 stutter, 2 seek), [happened] sends it with its duration and the IPFS
 * download rate over that time (DelayReportChain).
 */
class Report(private val targetType: Int) {
    val TAG = "Report"
    val reportService by lazy(ReportServiceInit)
    private val reports by lazy(ReportsInit)

    class HashPeer

    class ReportContent(val targetId: String?, val position: Long, val stuckType: Int) {
        val startedAt = System.currentTimeMillis()
        var initTotalIn = 0L
    }

    /** [pageSource] is not part of the report the pieces send. */
    fun begin(hash: String, targetId: String?, pageSource: Any?, position: Long, stuckType: Int) {
        val content = ReportContent(targetId, position, stuckType)
        reports["$hash-$stuckType"] = content
        chain(BeginDirectChain(this, ioDispatcher())).end { content.initTotalIn = (it as? BandWidthInfo)?.totalIn ?: 0L }.single()
    }

    /** Sends the open report of [hash] and [stuckType]; without a type, every open report of the hash. */
    fun happened(hash: String, stuckType: Int? = null) {
        val keys = reports.keys.filter { if (stuckType == null) it.startsWith("$hash-") else it == "$hash-$stuckType" }
        keys.mapNotNull { reports.remove(it) }.forEach {
            DelayReportChain(this)().single(
                pair = arrayOf(
                    "targetType" to targetType, "targetId" to it.targetId, "stuckType" to it.stuckType,
                    "position" to it.position, "initTotalIn" to it.initTotalIn,
                    "duration" to System.currentTimeMillis() - it.startedAt
                )
            )
        }
    }
}
