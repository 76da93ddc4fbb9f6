/*
 * Starts the delay-report chain with a new empty peer list and ignores the box it receives.
 */
package com.alrelix.tv.model.measure

import com.alrelix.rely.chain.Box

class DelayReportHashPeers : suspend (Box) -> ArrayList<Report.HashPeer> {
    override suspend fun invoke(box: Box): ArrayList<Report.HashPeer> {
        val hashPeers = arrayListOf<Report.HashPeer>()
        return hashPeers
    }
}
