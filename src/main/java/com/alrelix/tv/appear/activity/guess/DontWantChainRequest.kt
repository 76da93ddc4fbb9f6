/*
 * First chain step. When the view's program has a programmeId, it runs the delete request on the
 * IO dispatcher and returns its Argument.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.model.Argument

class DontWantChainRequest(
    private val builder: DontWantChainBuilder
) : suspend (Box) -> Argument? {
    override suspend operator fun invoke(box: Box): Argument? {
        val view = builder.getView()
        // A missing program or programmeId skips the request and yields null, which
        // DontWantChainDone treats as not successful.
        return view.program?.programmeId?.let {
            runOn(ioDispatcher()) {
                DontWantChainDeleteRequest(it, view).invoke(this)
            }
        }
    }
}
