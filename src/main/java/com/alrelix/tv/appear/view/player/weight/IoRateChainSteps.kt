package com.alrelix.tv.appear.view.player.weight

import com.alrelix.ipfs.IORate
import com.alrelix.rely.chain.Box
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import kotlinx.coroutines.CoroutineScope

/** The rate chain's first step: the node's rate for the view's hash. */
class IoRateChainStep1(private val view: RateDownloadView) : suspend (Box) -> IORate? {
    override suspend fun invoke(box: Box): IORate? = box.ioRateLookup(view)
}

/** The rate chain's second step: the rate as speed text. */
class IoRateChainStep2 : suspend (Box, IORate?) -> String {
    override suspend fun invoke(box: Box, rate: IORate?): String = box.ioRateSpeedText(rate)
}

suspend fun <T> withUi(block: suspend CoroutineScope.() -> T): T = runOn(mainDispatcher(), block)
