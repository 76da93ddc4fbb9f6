/*
 * Each invoke builds a new chain that runs IoRateChainStep1 with the view, then IoRateChainStep2,
 * and ends by writing the resulting string to the view's text.
 */
package com.alrelix.tv.appear.view.player.weight

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainDispatcher

class IoRateChainFactory(
    private val view: RateDownloadView
) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        return chain(IoRateChainStep1(view))
            .then(IoRateChainStep2())
            .end { str ->
                launchCoroutine(mainDispatcher()) { view.text = str }
            }
    }
}
