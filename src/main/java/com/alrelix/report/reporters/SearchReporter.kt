/*
 * Collects one search session (keyword, result items and the actions taken on results) into a
 * SearchBody stored in cage storage under a fixed key, and sends it through ReportService. begin
 * starts a session or merges into the stored one; otherwise it first sends the older stored
 * session in a coroutine. The action helpers append SearchEvents to the stored body. submit sends
 * the stored body and clears it only after a successful send.
 */
package com.alrelix.report.reporters

import app.cage.cageValue
import app.cage.currentCage
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import com.alrelix.report.model.SearchBody
import com.alrelix.report.model.SearchEvent
import com.alrelix.report.model.SearchItem
import com.alrelix.report.model.SearchResultEvent
import com.alrelix.report.model.TargetType
import com.alrelix.rely.launchCoroutine
import app.util.Log2
import app.util.currentMillis

/**
 * 搜索
 */
class SearchReporter(
    private val guid: String,
    private val reportService: ReportService
) {
    private val key = "searchBody"
    /**
     * Delegated to cage storage under key; event() edits the same entry directly through
     * currentCage, so both paths depend on sharing this key.
     */
    private var searchBody: SearchBody? by cageValue<SearchBody>(key)

    /**
     * 开始搜索相关信息
     */
    @Synchronized
    fun begin(uid: Long, userId: String?, keyword: String?, searchList: ArrayList<SearchItem>) {
        val emptySearchEventList = ArrayList<SearchEvent>()
        val newSearchList = HashSet<SearchItem>()
        // A uid of zero or below falls back to the current time, e.g. uid 0 at millis 1700 gives
        // id 1700, so such calls rarely match the stored id and seldom merge.
        val id = if (uid <= 0) {
            currentMillis()
        } else {
            uid
        }
        val oldSearchBody = searchBody // 开始一次新的搜索行为，首先看之前是否有未上报的数据，如果有，就加到当前搜索行为的集合中
        if (oldSearchBody != null) {
            // Merging needs both the same id and the same keyword; the HashSet drops items
            // repeated across calls.
            if (oldSearchBody.uid == id && oldSearchBody.targetContent == keyword) { // 同一次搜索，将集合合并；非同一次搜索，将上次搜索上报
                newSearchList.addAll(oldSearchBody.searchList)
                emptySearchEventList.addAll(oldSearchBody.eventList)
            } else {
                // The result of this send is ignored, so a failed send of the previous session is
                // not retried here.
                launchCoroutine {
                    localSubmit(oldSearchBody)
                }
            }
        }
        newSearchList.addAll(searchList)
        searchBody = SearchBody(guid, userId, keyword, newSearchList, emptySearchEventList, id)
        Log2.debugOn("开始搜索行为：keyword[$keyword],newSearchList[$newSearchList]", Reporter.TAG)
    }

    fun detail(id: String?, index: Int) {
        event(TargetType.User, id, index, SearchResultEvent.Detail)
    }

    fun download(targetType: TargetType, id: String?, index: Int) {
        event(targetType, id, index, SearchResultEvent.Download)
    }

    /**
     * Appends the event in place to the stored body's eventList through a cage update; unlike
     * begin and submit, this is not synchronized.
     */
    fun event(targetType: TargetType, id: String?, index: Int, searchEvent: SearchResultEvent) {
        SearchEvent(
            targetType = targetType.value,
            targetId = id,
            position = index,
            resultBehavior = searchEvent.value
        )
            .run {
                currentCage().update<SearchBody>(key) {
                    it.eventList.add(this@run)
                    it
                }
            }
        Log2.debugOn("发生搜索结果事件：targetType[${targetType.name}],searchEvent[${searchEvent.name}]", Reporter.TAG)
    }

    fun follow(id: String?, index: Int, boolean: Boolean) {
        // The flag picks Follow or CancelFollow; detail and follow both always report
        // TargetType.User.
        event(TargetType.User, id, index, if (boolean) SearchResultEvent.Follow else SearchResultEvent.CancelFollow)
    }

    /**
     * Returns only the service's success flag, which submit uses to decide whether to drop the
     * stored body.
     */
    suspend fun localSubmit(searchBody: SearchBody): Boolean {
        val result = reportService.sendSearch(searchBody)
        Log2.debugOn("上报搜索行为：success[${result.success}],searchBody[$searchBody]", Reporter.TAG)
        return result.success
    }

    fun play(targetType: TargetType, id: String?, index: Int) {
        event(targetType, id, index, SearchResultEvent.Play)
    }

    /**
     * 上报搜索结果，上报成功后清除本地数据
     */
    @Synchronized
    fun submit() {
        launchCoroutine {
            // Read inside the coroutine, so this may already be a body set by a begin call made
            // after submit.
            val localSearchBody = searchBody
            if (localSearchBody != null) {
                if (localSubmit(localSearchBody)) {
                    synchronized(this@SearchReporter) {
                        // Clears only if the stored body still equals the one sent, so a session
                        // that begin stores during the send is kept.
                        if (searchBody == localSearchBody) searchBody = null
                    }
                }
            }
        }
    }
}
