/*
 * When a chain starts, dismisses the activity's coroutineChain on the main thread and destroys the
 * passed chain.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.launchOnMain

class ChangePhoneStartHandler(private val activity: ChangePhoneActivity) : (Box, Chain<Unit>) -> Unit {
    override fun invoke(m: Box, chain: Chain<Unit>) {
        launchOnMain { activity.coroutineChain.dismiss() }
        // Runs without waiting for the launched dismiss.
        chain.destory()
    }
}
