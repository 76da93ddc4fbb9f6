/*
 * Sends the don't-want request that removes the current program through deleteGuessYouWatch, run
 * on the IO dispatcher.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.Program

/**
 * 不想看：调用 deleteGuessYouWatch 删除当前节目。
 * 没有节目或节目没有 id 时返回 null。
 */
internal class DontWantBoxBlock(private val owner: DontWantChainFactory) : suspend (Box) -> Argument? {
    override suspend fun invoke(box: Box): Argument? {
        val view = owner.view
        val p: Program = view.program ?: return null
        val id = p.id ?: return null
        // The id is wrapped in a one-element programmeIds array inside a JSON body.
        return runOn(ioDispatcher()) { view.programApi.deleteGuessYouWatch(jsonBody("programmeIds" to arrayOf(id))) }
    }
}
