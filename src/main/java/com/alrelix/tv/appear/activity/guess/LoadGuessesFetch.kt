/*
 * Fetches the next page of guessed programs from the activity's shared page, resetting that page
 * first when the box's "refresh" flag is set.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program

// 加载猜你想看：刷新时先重置分页，再请求下一页
class LoadGuessesFetch(private val activity: GuessWantActivity) {
    private val page: Page<Tribute<List<Program>>>
        get() = activity.page
    suspend fun Box.fetch(): Tribute<List<Program>>? {
        if ("refresh" take false)
            page.reset()
        // The page request runs on the IO dispatcher.
        return runOn(ioDispatcher()) { page.next() }
    }
}
