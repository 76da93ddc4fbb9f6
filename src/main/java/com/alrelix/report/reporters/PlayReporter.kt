/*
 * Records one playback session at a time as a PlayBody and keeps running and finished sessions in
 * a pile of records that submit sends later. start builds the body, takes any loading events
 * buffered for its hash, snapshots each peer's cumulative inbound bytes, then adds the body to the
 * pile. event, caton and catonEnd change the stored copy through edit while that body is current.
 * end, or a start for another hash, protocol or user, runs endIn, which closes open stalls, stamps
 * the end time and turns the byte snapshots into per-peer rates.
 */
package com.alrelix.report.reporters

import app.cage.cagePile
import com.alrelix.ipfs.ipfs
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import com.alrelix.report.model.CatonData
import com.alrelix.report.model.CatonEvent
import com.alrelix.report.model.LoadingData
import com.alrelix.report.model.PlayBody
import com.alrelix.report.model.PlayEvent
import com.alrelix.report.model.SwarmPeer
import com.alrelix.report.model.TargetType
import com.alrelix.report.model.TotalIn
import com.alrelix.rely.launchCoroutine
import app.util.Log2
import app.util.currentMillis
import app.util.formatMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

class PlayReporter(private val guid: String, private val reportService: ReportService) {
    private val REPORTS_KEY = "playReports"
    /**
     * Records are matched by uid throughout, and submit also matches on hash before deleting.
     */
    private val playReports by cagePile<PlayBody>(REPORTS_KEY)
    /**
     * Per-peer totalIn baselines taken when the current play starts; start clears them for the
     * next play.
     */
    private val totalIns: HashSet<TotalIn> by lazy { HashSet() }
    /**
     * The play in progress, or null when there is none; edit replaces it with the copy stored in
     * the pile.
     */
    private var playBody: PlayBody? = null
    /**
     * Job launched by start; end cancels it so peer sampling stops early.
     */
    private var peersJob: Job? = null
    /**
     * Loading events for a hash other than the current play's, kept until start for that hash
     * claims them or endIn for a play with that hash discards them.
     */
    private val events: HashMap<String, ArrayList<LoadingData>> = HashMap()

    fun allCatonEnd() {
        edit {
            // An endTime below 1 marks a stall that is still open, and every open stall gets the
            // same close time.
            catonDatas.filter { it.endTime < 1 }.forEach {
                it.endTime = currentMillis()

                Log2.debugOn("结束所有播放卡顿事件：hash[${hash}]，catonEvent[${it.catonType}],endTime[${it.endTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}],videoPosition[${it.videoTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}]",Reporter.TAG)

            }
        }
    }

    @Synchronized
    fun caton(catonEvent: CatonEvent,videoPosition: Long) {

        edit {
            // Only one stall per type stays open: an open stall of the same type is closed through
            // catonEnd first. @Synchronized is reentrant, so that nested call does not block.
            val old = catonDatas.firstOrNull { it.catonType == catonEvent.event && it.endTime < 1 }
            if (old != null) { // 如果上一种旧的卡顿事件没有结束，则结束之
                catonEnd(catonEvent)
            }

            // The new stall opens with endTime 0, so the endTime < 1 checks treat it as open until
            // catonEnd or allCatonEnd stamps it.
            val data = CatonData(catonEvent.event, currentMillis(), 0,videoPosition, 0)
            catonDatas.add(data)

            Log2.debugOn("发生播放卡顿事件：hash[${playBody?.hash}]，catonEvent[${catonEvent.name}],catonTime[${data.startTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}],videoPosition[${videoPosition.formatMillis("'T'HH:mm:ss.SSS'Z'")}]",Reporter.TAG)
        }
    }

    @Synchronized
    fun catonEnd(catonEvent: CatonEvent) {
        edit {
            // Closes only the first open stall of this type; if none is open, nothing is changed
            // or logged.
            val data = catonDatas.firstOrNull { it.catonType == catonEvent.event && it.endTime < 1 }?.apply {
                endTime = currentMillis()
            }
            if (data != null) {
                Log2.debugOn("结束播放卡顿事件：hash[${hash}]，catonEvent[${catonEvent.name}],endTime[${data.endTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}],videoPosition[${data.videoTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}]",Reporter.TAG)
            }
        }
    }

    /**
     * Applies blo to the stored record whose uid matches the current body, not to playBody itself,
     * then makes that record the current body. With no current body, or no stored record with that
     * uid, nothing changes, and any exception is swallowed.
     */
    private fun edit(blo: PlayBody.() -> Unit) {
        runCatching {
            playBody?.let { ex ->
                playReports.update {
                    if (it.uid == ex.uid) {
                        it.blo()
                        playBody = it
                        it
                    } else null
                }
            }
        }
    }

    @Synchronized
    fun end() {
        // Cancelling makes the start coroutine see getCanceledJob return true at its next check.
        peersJob?.cancel()
        playBody?.let {
            Log2.debug("end", "videoCallBack")
            endIn(it.uid)
        }
        // Once this is cleared, later event and caton calls can no longer edit the record that
        // endIn is closing.
        playBody = null
    }


    private fun endIn(uid: Long) {
        // Copied now because a following start clears totalIns.
        val ins = totalIns.toList()
        launchCoroutine {
            // Open catons of a play still running are closed here; after end() the update below
            // closes them.
            allCatonEnd() // 先把还存在卡顿事件的，给结束掉

            playReports.findFirst { it.uid == uid }?.let { body ->
                synchronized(this@PlayReporter) { events.remove(body.hash) }
                val swarmPeers = arrayListOf<SwarmPeer>()

                // If endIn runs again for the same uid, it keeps the first end time stamped.
                val endTime = if (body.endTime > 0) body.endTime else currentMillis()
                var useSecond = (endTime - body.startTime) / 1000.0

                Log2.debugOn("useSecond[${useSecond}]",Reporter.TAG+"-RATE")

                // A floor of one second keeps very short plays from inflating rates: a 400 ms play
                // gives 0.4, which is raised to 1.0.
                if (useSecond < 1) {
                    useSecond = 1.0
                }

                ins.forEach {
                    val statsBandwidth =  ipfs.statsBw(it.peer)
                    val totalInNow = statsBandwidth.totalIn

                    Log2.debugOn("totalIn[${totalInNow}]",Reporter.TAG+"-RATE")

                    Log2.debugOn("endTime[${endTime}]-startTime[${body.startTime}]",Reporter.TAG+"-RATE")

                    Log2.debugOn(" it.totalIn[${it.totalIn}]",Reporter.TAG+"-RATE")


                    // Gives bytes per second since start: a baseline of 1,000,000, a current total
                    // of 4,000,000 and 30 seconds give 100,000.
                    var rate = (totalInNow - it.totalIn) / useSecond

                    Log2.debugOn("rate[${rate}]",Reporter.TAG+"-RATE")

                    // A current total below the baseline would give a negative rate, which is
                    // reported as 0.
                    if (rate < 0) {
                        rate = 0.0
                    }
                    swarmPeers.add(SwarmPeer(it.peer, rate))
                }

                // Only the record with this uid is changed, and its stalls, end time and peer
                // rates are written in one update.
                playReports.update {
                    if (it.uid == uid) {
                        it.catonDatas.filter { c -> c.endTime < 1 }.forEach { c -> c.endTime = currentMillis() }
                        it.endTime = endTime
                        it.swarmPeers.addAll(swarmPeers)
                        Log2.debugOn("播放节点统计：hash[${it.hash}],swarmPeers[${it.swarmPeers}]",Reporter.TAG)
                        it
                    } else null
                }
                body
            }
        }
    }

    @Synchronized
    fun event(playEvent: PlayEvent,hash: String?,eventTime: Long = currentMillis()) {
        val event = LoadingData(playEvent.event, eventTime)

        // A null hash with no current body also compares equal here; edit then does nothing, so
        // the event is dropped.
        if (playBody?.hash == hash) {
            edit {
                val eventReal = event
                loadingDatas?.add(eventReal)

                Log2.debugOn("发生播放加载事件：hash[${playBody?.hash}]，playEvent[${playEvent.name}],eventTime[${eventTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}]",Reporter.TAG)
            }
        } else {
            // Events for another hash are buffered so that a later start for that hash can include
            // them.
            if (hash!=null){
                val temp = events[hash]?: arrayListOf()
                temp.add(event)
                events[hash] = temp

                Log2.debugOn("发生播放加载事件：hash[${hash}]，playEvent[${playEvent.name}],eventTime[${eventTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}]",Reporter.TAG)
            }
        }
    }


    /**
     * 当前协程已不再活跃，或 peersJob
     * 已经被取消时返回 true
     * */

    private fun CoroutineScope.getCanceledJob(): Boolean =
        if (!isActive || peersJob?.run { isCancelled } == true) {
            // 当前 Job 已经被取消,就返回true
            true
        } else false

    @Synchronized
    fun start(
        userId: String? = null,
        network: String,
        targetType: TargetType,
        targetId: String?,
        protocol: String,
        hash: String?,
        enterTime: Long = 0,
        resourceId: String? = null
    ) {
        /**
         * ========== 当targetId或hash为空时，过滤掉播放行为，这个行为是没有太大意义的 ===========
         */
        if (targetId.isNullOrEmpty() || hash.isNullOrEmpty()) {
            return
        }

        playBody?.let {
            // If the current play continues, it keeps its body and uid.
            if (it.hash == hash && it.protocol == protocol && it.userId == userId) { // 根据播放地址和协议，判断正在进行的播放行为是否可以延续
                return
            } else { // 如果播放行为发生断层，则结束之前的行为
                endIn(it.uid) // 同时上次的播放数据也已经被存储
            }
        }

        peersJob = launchCoroutine {
            val startTime = currentMillis()



            // Clears the previous play's baselines; endIn already took its own copy.
            totalIns.clear()
            // The buffered list itself becomes the body's loadingDatas, and removing it from
            // events means later events for this hash go through edit.
            val loadingDatas = synchronized(this@PlayReporter) { events.remove(hash) } ?: arrayListOf()

            val swarmPeers = arrayListOf<SwarmPeer>()

            val catonDatas = arrayListOf<CatonData>()

            // uid is a millisecond timestamp, and edit, endIn and submit all identify the record
            // by it.
            val uid = currentMillis()

            playBody =
                PlayBody(
                    guid,
                    userId,
                    network,
                    protocol,
                    startTime,
                    0,
                    swarmPeers,
                    targetType.value,
                    targetId,
                    hash,
                    loadingDatas,
                    catonDatas,
                    resourceId,uid)

            // Enter is appended after the buffered events, in the same list the body holds.
            if (enterTime>0){
                loadingDatas.add(LoadingData(PlayEvent.Enter.event, enterTime))
            }

            Log2.debugOn("发生开始播放行为：hash[${hash}],network[${network}]，targetType[${targetType.name}]，startTime[${playBody?.startTime?.let {
                it.formatMillis("'T'HH:mm:ss.SSS'Z'")
            }}]，enterTime[${enterTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}]",Reporter.TAG)

            // A cancel seen here only skips sampling. A cancel seen inside the loop returns from
            // the whole coroutine before playReports.add, so that body is never stored.
            if (!getCanceledJob()) {
                ipfs.peers().peers?.forEach {
                    if (getCanceledJob()) return@launchCoroutine

                        totalIns.add(TotalIn(
                            it.peer,
                            ipfs.statsBw(it.peer).totalIn))
                }
            }


            // From this point the body is visible to edit, endIn and submit.
            playReports.add(playBody!!)
        }
    }

    @Synchronized
    fun submit() {
        launchCoroutine {

            // 上报播放行为日志
            Log2.debugOn("上报当前播放行为：playBody[${playBody}]",Reporter.TAG)

            val chosenList = arrayListOf<PlayBody>()

            // The loop reads only the pile, so plays still running are sent too. Each report runs
            // in its own runCatching, so a failed record stays in the pile for a later submit.
            playReports.forEach {
                runCatching {
                    val res = reportService.reportPlay(it)

                    if (res.success) {
                        chosenList.add(it)
                    }

                    Log2.debugOn("上报历史播放行为：success[${res.success}],playBody[${it}]",Reporter.TAG)

                }
            }

            // 清理
            playReports.removeWhere { cagePile ->
                // 返回true，删除该记录
                chosenList.any { it.hash == cagePile.hash && it.uid == cagePile.uid }
            }
        }
    }

}
