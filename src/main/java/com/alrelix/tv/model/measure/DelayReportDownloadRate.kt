/*
 * Turns IPFS bandwidth totals into a per-second download rate, logs it and stores it in the box
 * for the send step.
 */
package com.alrelix.tv.model.measure

import com.alrelix.http.await
import com.alrelix.ipfs.BandWidthInfo
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Box
import com.alrelix.rely.formateSize
import app.util.Log2

class DelayReportDownloadRate(private val owner: DelayReportChain) : suspend (Box, ArrayList<Report.HashPeer>) -> ArrayList<Report.HashPeer> {
    override suspend fun invoke(box: Box, hashPeers: ArrayList<Report.HashPeer>) : ArrayList<Report.HashPeer> {
        // Null stats skip the rate, so downloadRate is never put into the box.
        val bw = (ipfs.statsBw()).await() as BandWidthInfo? ?: return hashPeers
        // Duration is in milliseconds: with totalIn 5000000, initTotalIn 1000000 and duration
        // 2000, the rate is 4000000 / 2 = 2000000.
        val _asyncChain_position = with(box) { "duration".take(1L) }.toDouble()
        // Bytes received since the start, per second
        val rate = (bw.totalIn - with(box) { "initTotalIn".take(0L) }).toDouble() / (_asyncChain_position / 1000)
        Log2.log(rate.toLong().formateSize(), owner.report.TAG)
        box.put("downloadRate", rate.toInt())
        return hashPeers
    }
}
