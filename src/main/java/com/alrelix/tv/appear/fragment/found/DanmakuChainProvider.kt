/*
 * Builds a chain that keeps fetching danmaku pages on the IO dispatcher, appends each batch to
 * builder.danmakuList, hands it to the danmaku player and reports a flag through setLoading after
 * each fetch; the loop ends on release, failure or a five-minute timeout, and finally the flag is
 * set to true.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.tv.model.hasMore
import app.util.Log2
import kotlinx.coroutines.withContext
import com.alrelix.rely.runOn

/**
 * 制造弹幕查询task
 */
class DanmakuChainProvider constructor(private val builder: ListPlayerBuilder) :
    () -> Chain<Unit> {

    // 显示弹幕
    override fun invoke(): Chain<Unit> {
        return chain {
            if (builder.isReleased) return@chain
            // 初始化弹幕
            var tribute = runOn(ioDispatcher()) {
                builder.page.next()
            }
            while (true) {
                // The flag is true when the fetch returned null, was not successful, or
                // hasMore(500) reports no more data.
                builder.setLoading(tribute?.let { result ->
                    if (result.success) {
                        withContext(ioDispatcher()) {
                            result.data.value?.apply {
                                builder.danmakuList += this
                            }
                            // On page 0 the whole accumulated list is set; on later pages only the
                            // new batch is passed.
                            if (builder.page.page == 0) {
                                builder.danmakuPlayer?.setDanmaku(builder.danmakuList)
                            } else result.data.value?.let {
                                builder.danmakuPlayer?.setDanmaku(it)
                            }
                        }
                        !result.data.value.hasMore(500)
                    } else true
                } ?: true)
                // Release is checked before every further fetch, since the loop has no other
                // normal exit.
                if (builder.isReleased) return@chain
                tribute = runOn(ioDispatcher()) { builder.page.next() }
            }
        }.end { }.apply {
            onFailure { _, ex ->
                Log2.debug(ex, "danmakuTaskFail")
            }
            onTimeout(5 * 60 * 1000L) {
                // 查询组件超时的机制
                Log2.debug("timeout", "danmakuTask")
            }
            onFinally {
                builder.setLoading(true)
            }
        }
    }
}
