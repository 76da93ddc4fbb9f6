/*
 * Keeps the state for heartbeat reports about the node's swarm peers and supplies the steps and
 * orderings used to build them. reportOnline stores an IPFS check and calls submit, which runs a
 * HeartPeerChangeReporter on this reporter only while that check returns true. heartStep1 lists
 * the node's peer ids, and heartStep2 turns them into HeartPeer records stamped with the current
 * time.
 */
package com.alrelix.report.reporters

import app.cage.cageValue
import app.support.AppSettings
import com.alrelix.ipfs.ipfs
import com.alrelix.report.ReportService
import com.alrelix.report.model.HeartBody
import com.alrelix.report.model.HeartPeer
import com.alrelix.rely.chain.Box
import app.util.currentMillis

/**
 * 心跳：reports the node's swarm peers that joined or left since the last beat.
 */
class HeartReporter(val guid: String, val reportApi: ReportService) {
    val cageName = "heartBody"
    val serialNumber: String get() = AppSettings.getCachedSerialNumber() ?: ""
    val varyPeers: ArrayList<HeartPeer> = VaryPeersPoolFactory()
    var heartBody: HeartBody? by cageValue<HeartBody>(cageName)
    /**
     * Starts as IpfsNotWorkingCheck, which always returns false, so submit does nothing until
     * reportOnline supplies another check.
     */
    private var isIpfsWorking: () -> Boolean = IpfsNotWorkingCheck

    fun reportOnline(userId: String?, isIpfsWorking: () -> Boolean) {
        this.isIpfsWorking = isIpfsWorking
        submit()
    }

    fun submit() {
        if (isIpfsWorking()) HeartPeerChangeReporter(this)().single()
    }
}

fun heartStep1(): suspend Box.() -> List<String> = { ipfs.peers().peers.orEmpty().map { it.peer } }

fun heartStep2(owner: HeartPeerChangeReporter): suspend Box.(List<String>) -> HashSet<HeartPeer> =
    { peers -> peers.mapTo(HashSet()) { HeartPeer(it, 0, currentMillis()) } }

/** Latest record first, so the first record of a hash is its current state. */
fun varyPeersComparator() = compareByDescending<HeartPeer> { it.time }

fun submitPeersComparator() = compareBy<HeartPeer> { it.time }
