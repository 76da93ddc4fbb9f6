package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.withBackground
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program

// 加载猜你想看：刷新时先重置分页，再请求下一页
class LoadGuessesFetch(private val activity: GuessWantActivity) {
    private val page: Page
        get() = activity.page
    suspend fun Box.fetch(): Tribute<List<Program>>? {
        // Reset first so a refresh requests the first page rather than continuing after the last
        // one.
        if (take("refresh", false))
            page.reset()
        return withBackground { page.next() }
    }
}
