package com.alrelix.tv.appear.activity.initialization

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.launchCoroutine

class InitializationUiCreated(private val activity: InitializationActivity) : (Box, Chain<Unit>) -> Unit {

    /**
     * Launches initializeAfterUi through launchCoroutine, then calls destory on the chain passed in.
     */
    override fun invoke(box: Box, it: Chain<Unit>) {
        launchCoroutine {
            activity.initializeAfterUi()
        }
        it.destory()
    }
}
