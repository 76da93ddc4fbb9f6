/*
 * Keeps one pending recommendation event in a cage-stored value and reports it through
 * ReportService. begin starts or continues an event, select records chosen items on it, and submit
 * sends it. If begin gets a different uid, the pending event is submitted first. If it gets the
 * same uid, the earlier lists are merged into a new body.
 */
package com.alrelix.report.reporters

import app.cage.cageValue
import app.cage.currentCage
import app.util.currentMillis
import app.util.debug
import com.alrelix.rely.launchCoroutine
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import com.alrelix.report.model.RecommendBody
import com.alrelix.report.model.RecommendItem
import java.util.ArrayList
import java.util.HashSet

/**
 * 推荐事件上报
 * 将一次推荐行为记录为一个事件
 * 事件包含一次推荐请求，排列的推荐结果，选择的推荐结果
 */
class RecommendReporter(private val guid: String,private val reportService: ReportService) {
    private val key = "recommendBody"

    private var recommendBody: RecommendBody? by cageValue<RecommendBody>(key)

    /**
     * 新的一次推荐开始
     * 若已有的推荐事件标识不同，先上报已有的推荐事件
     * @param uid 此次推荐的唯一标识,不大于0时自动生成这次推荐的id
     * @param reclist 此次推荐结果
     */
    @Synchronized fun begin(uid:Long, userId: String?, programmeId: String?, reclist: ArrayList<RecommendItem>) {
        val oldRecList = HashSet<RecommendItem>()
        val newRecList = ArrayList<RecommendItem>()

        // A uid of 0 or less becomes the current time, so each such call starts a separate event.
        val nextUid = if(uid>0) uid else currentMillis()
        recommendBody?.run {
            if(this.uid != nextUid){
                submit()
            }else{
                // Same uid, so keep the earlier candidates and selections and add the new
                // candidates to them.
                oldRecList.addAll(this.reclist)
                newRecList.addAll(this.recresult)
            }
        }
        oldRecList.addAll(reclist)
        recommendBody = RecommendBody(
            guid,userId,programmeId,oldRecList,newRecList,nextUid
        )
        debug("发生推荐事件：uid[${nextUid}],reclist[${reclist}]", Reporter.TAG)
    }

    /**
     * 选择了某个推荐结果
     * @param itemId 被选择的推荐结果
     */
    @Synchronized fun select(itemId: String) {
        currentCage().update<RecommendBody>(key) {
            debug("选择推荐结果：uid[${it.uid}],itemId[${itemId}]", Reporter.TAG)
            it.recresult.add(RecommendItem(itemId))
            it
        }
    }

    /**
     * 立即上报
     */
    @Synchronized fun submit(){
        // Captured before launching, so the report covers this body even if begin replaces it
        // later.
        val body = recommendBody
        launchCoroutine { runCatching {
            body?.let {
                val result = reportService.reportRecommend(it)
                if(result.success){
                    // The coroutine runs outside submit's lock, so it locks again before touching
                    // the shared body.
                    synchronized(this@RecommendReporter) {
                        // Clears only if no newer body has replaced the one that was sent.
                        if(recommendBody == it) recommendBody = null
                    }
                }
                debug("上报推荐行为：success[${result.success}],recommendBody[$it]", Reporter.TAG)
            }
        } }
    }
}
