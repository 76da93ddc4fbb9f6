/*
 * Keeps the play history and the to-be-seen list in local storage through IOProxy, under the keys
 * PLAY_HISTORY and LOCAL_TOBE_SEEN. Adds go through IOProxy.put with a matcher lambda that decides
 * which stored entry is the same item. Removals go through IOProxy.removeIf with a predicate. Both
 * lambdas also record whether anything matched. That flag or count adjusts preparationCount on the
 * current user, and removals broadcast the user-change action only when something was actually
 * removed.
 */
package com.alrelix.tv.model

import android.content.Intent
import com.alrelix.tv.app
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.TobeSeen
import com.alrelix.tv.support.IOProxy

/**获取本地所有的播放历史*/
fun getLocalHistories() = IOProxy.getList<History>(PLAY_HISTORY)

/**获取播放历史*/
fun history(id: String?) = id?.let { id0 ->
    getLocalHistories().find { it.id == id0 }
}

/**把播放历史添加到本地*/
fun History.addToHistories() {
    // Two histories match only when their ids are equal and non-empty, so entries with a null or
    // empty id never match each other.
    IOProxy.put(PLAY_HISTORY, this) { a, b -> a.id == b.id && !a.id.isNullOrEmpty() }
    app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
}

/**把播放历史添加到本地*/
fun Collection<History>.addToHistories() {
    // Each history is put one at a time, and a single broadcast follows only when the collection
    // has elements.
    forEach { history ->
        IOProxy.put(PLAY_HISTORY, history) { a, b -> a.id == b.id && !a.id.isNullOrEmpty() }
    }
    if (isNotEmpty()) {
        app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
    }
}

/**从本地删除播放记录*/
fun Collection<MultipleBean>.removeOfHistories() {
    // Only History elements of the receiver can match. Other MultipleBean types in it are ignored.
    var hasChange = false
    IOProxy.removeIf<History>(PLAY_HISTORY) { history ->
        (any { it is History && it.id == history.id }).also {
            hasChange = hasChange || it
        }
    }
    //删除成之后,提醒用户中心更新播放历史
    if (hasChange) {
        app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
    }
}

//待追剧
/**获取本地所有的待追剧列表*/
fun getLocalTobeSeens(): Collection<Program> = IOProxy.getList<Program>(LOCAL_TOBE_SEEN)

//当前剧集的集数，没有时为1
val Program?.episode: Int
    get() = (this?.resource?.episode ?: this?.resources?.firstOrNull()?.episode) ?: 1

/**把待追的剧集存在本地*/
fun Program.addToTobeSeens() {
    //检查剧集是否已经存在
    var found = false
    // Programs match by id plus episode. When both episodes are null they still count as equal.
    IOProxy.put(LOCAL_TOBE_SEEN, this) { a, b ->
        val aEpisode = a.resource?.episode ?: a.resources?.firstOrNull()?.episode
        val bEpisode = b.resource?.episode ?: b.resources?.firstOrNull()?.episode
        (a.id == b.id && aEpisode == bEpisode).also { exist ->
            found = found || exist
        }
    }
    // The increment runs once, only when no stored entry matched the added program.
    if (!found) {
        currentUser()?.apply { preparationCount = (currentUser()?.preparationCount ?: 0) + 1 }
    }
    app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
}

/**把待追的剧集存在本地*/
fun Collection<Program>.addToTobeSeens() {
    //检查剧集是否已经存在
    var count = 0
    // The found flag resets per program, so count is the number of programs that matched no stored
    // entry. For example, adding three programs where one is already stored adds 2.
    forEach { program ->
        var found = false
        IOProxy.put(LOCAL_TOBE_SEEN, program) { a, b ->
            val aEpisode = a.resource?.episode ?: a.resources?.firstOrNull()?.episode
            val bEpisode = b.resource?.episode ?: b.resources?.firstOrNull()?.episode
            (a.id == b.id && aEpisode == bEpisode).also { exist ->
                found = found || exist
            }
        }
        if (!found) {
            count++
        }
    }
    // The broadcast goes out for any non-empty input, even when count is 0.
    if (isNotEmpty()) {
        currentUser()?.preparationCount = (currentUser()?.preparationCount ?: 0) + count
        app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
    }

}

/***从本地移除待追剧列表
 * @param curEpisode 是否根据总集数删除，默认是当前播放子项的集数
 */
fun Program.removeOfTobeSeens(curEpisode: Int = this.episode /*可明确指定要删除哪个集数*/) {
    //看它们原本在不在
    var hasChange = false
    // Matching uses the episode property, which defaults to 1. So a stored program with no episode
    // is removed when curEpisode is 1.
    IOProxy.removeIf<Program>(LOCAL_TOBE_SEEN) { preprProgram ->
        (this.id == preprProgram.id && curEpisode == preprProgram.episode).also {
            hasChange = hasChange || it
        }
    }
    if (hasChange) {
        // The tally drops by one however many stored entries were removed, and it never goes below
        // zero.
        currentUser()?.run { preparationCount = ((currentUser()?.preparationCount ?: 0) - 1).coerceAtLeast(0) }
        app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
    }
}

/**从本地移除待追剧列表*/
fun Collection<TobeSeen>.removeOfTobeSeens() {
    var count = 0
    // count is the number of stored entries removed. With count 3 and a preparationCount of 2, the
    // result is clamped to 0.
    IOProxy.removeIf<Program>(LOCAL_TOBE_SEEN) { preprProgram ->
        any { it.id == preprProgram.id && it.episode == preprProgram.episode }.also {
            if (it) {
                count++
            }
        }
    }
    if (count > 0) {
        currentUser()?.apply { preparationCount = ((currentUser()?.preparationCount ?: 0) - count).coerceAtLeast(0) }
        app.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
    }
}

const val PLAY_HISTORY = "playHistory"
const val LOCAL_TOBE_SEEN = "LOCAL_TOBE_SEEN"
