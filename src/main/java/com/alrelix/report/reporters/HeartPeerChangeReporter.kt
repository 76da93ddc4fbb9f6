/*
 * Builds a chain that compares the peer set from the earlier steps with the history in
 * heartReporter.varyPeers, then reports the difference. The third step sorts the history and
 * groups it by hash. It marks new peers as added and vanished hashes as removed, appends both to
 * the history, and passes them on. The last step first sends any saved snapshot whose guid no
 * longer matches. It then sends the changes and, if that fails, appends them to the snapshot kept
 * in the cage.
 */
package com.alrelix.report.reporters

import app.cage.currentCage
import app.util.Log2
import app.util.currentMillis
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.launchCoroutine
import com.alrelix.report.Reporter
import com.alrelix.report.model.HeartBody
import com.alrelix.report.model.HeartPeer

class HeartPeerChangeReporter(
    private val heartReporter: HeartReporter,
) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        // The third step receives the peer set produced by the earlier steps and changes it in
        // place; its returned list becomes the input of end.
        return chain(heartStep1()).then(heartStep2(this)).then(
                { newPeers: HashSet<HeartPeer> ->
                    val heartPeerComparator = varyPeersComparator()
                    heartReporter.varyPeers.let { list ->
                        if (list.size > 1) {
                            // Sorting before grouping fixes which record of each hash comes first
                            // in its list, and the checks below read only that first record.
                            list.sortWith(heartPeerComparator)
                        }
                    }
                    val peersPoolR = HashSet<HeartPeer>() // 增量连接节点池
                    val peersPoolU = HashSet<HeartPeer>() // 减量连接节点池
                    val peersPoolP = mutableMapOf<String, ArrayList<HeartPeer>>() //前次连接节点池
                    // 历史节点池分组
                    heartReporter.varyPeers.forEach { peer ->
                        peersPoolP.getOrPut(peer.hash) { ArrayList() }.add(peer)
                    }
                    Log2.debugOn("心跳节点事件：可变节点[${peersPoolP}]", Reporter.TAG)
                    Log2.debugOn("心跳节点事件：全新节点[${newPeers}]", Reporter.TAG)
                    // 本次连接节点池，与前次对比找出增量节点
                    newPeers.forEach { peer ->
                        val peers = peersPoolP[peer.hash]
                        val data = peers?.first()
                        // A peer counts as added when its hash has no history or the first record
                        // for it has swarmType 1; for example, history {A: type 0} with new peers
                        // {A, B} gives added {B}.
                        if (data == null || data.swarmType == 1) {
                            peersPoolR.add(peer)
                        }
                    }
                    Log2.debugOn("心跳节点事件：增量节点[${peersPoolR}]", Reporter.TAG)
                    // 剔除增量节点后，剩余节点用于判断减量节点
                    newPeers.removeAll(peersPoolR)
                    // If the pool holds no earlier records, no removals are recorded.
                    if (peersPoolP.isNotEmpty()) {
                        // 找出两次心跳连接节点池的节点变更部分
                        for (hash in peersPoolP.keys) {
                            // 历史心跳节点池里通过hash记录已经不存在了，则为减量节点
                            if (!newPeers.any { it.hash == hash }) {
                                // With history {A: type 0} and new peers {B}, A is absent from the
                                // peers left after additions were taken out, so a record built
                                // from A, the value 1 and the current time goes into the removal
                                // pool.
                                val peer = peersPoolP[hash]?.first()
                                if (peer == null || peer.swarmType == 0) {
                                    peersPoolU.add(HeartPeer(hash, 1, currentMillis()))
                                }
                            }
                        }
                    }
                    Log2.debugOn("心跳节点事件：减量节点[${peersPoolU}]", Reporter.TAG)
                    // 合并增量与减量节点，并记入可变节点池
                    val submitPeers = ArrayList<HeartPeer>()
                    submitPeers.addAll(peersPoolR)
                    submitPeers.addAll(peersPoolU)
                    // Added and removed records are sorted together with submitPeersComparator, so
                    // additions do not always precede removals in the result.
                    if (submitPeers.size > 1) {
                        submitPeers.sortWith(submitPeersComparator())
                    }
                    // The changes join the history, so the next run also compares against them.
                    heartReporter.varyPeers.addAll(submitPeers)
                    submitPeers
                }
            ).end(
            { submitPeers: ArrayList<HeartPeer> ->
                val heartBody = heartReporter.heartBody
                if (heartBody != null && heartBody.guid != heartReporter.guid) {
                    // guid 与当前不符时，异步递交历史心跳快照
                    launchCoroutine {
                        // The coroutine holds this reference, so clearing the field right after
                        // launch does not change what it sends.
                        val hb = heartBody
                        val result = heartReporter.reportApi.sendHeart(hb)
                        Log2.debugOn("上报历史心跳节点信息：success[${result.success}],heartBody[$hb]", Reporter.TAG)
                    }
                    heartReporter.heartBody = null // 清空心跳快照
                }
                // 如果心跳节点池不为空，则需要进行实时上报
                if (submitPeers.isNotEmpty()) {
                    val heartBody =
                        HeartBody(heartReporter.guid, heartReporter.serialNumber, submitPeers)
                    // The current changes are sent directly in this step, not in a launched
                    // coroutine like the snapshot above.
                    val result = heartReporter.reportApi.sendHeart(heartBody)
                    if (!result.success) {
                        // If no snapshot is held, an empty one is created for the current guid and
                        // serial number; a later run with another guid then sends it.
                        if (heartReporter.heartBody == null) {
                            heartReporter.heartBody = HeartBody(
                                heartReporter.guid,
                                heartReporter.serialNumber,
                                arrayListOf()
                            )
                        }
                        // The failed changes are appended to the HeartBody stored in the current
                        // cage under cageName, and the lambda returns that same object.
                        currentCage().update<HeartBody>(heartReporter.cageName) {
                            it.swarmPeers.addAll(submitPeers)
                            it
                        }
                    }
                    Log2.debugOn("上报实时心跳节点信息：success[${result.success}],heartBody[$heartBody]", Reporter.TAG)
                }
                Unit
            }
        ).apply {
            // The timeout of 30_000 is set on the chain returned by end.
            onTimeout(30_000)
        }
    }
}
