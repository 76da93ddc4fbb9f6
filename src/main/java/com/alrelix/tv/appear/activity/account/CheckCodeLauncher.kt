/*
 * Chain step that, when invoked, launches a coroutine to call dismiss on what the activity's
 * coroutine chain returns.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.launchCoroutine

class CheckCodeLauncher(
    private val activity: ChangePhoneActivity
) : (Box, Chain<Unit>) -> Unit {

    /**
     * The box and chain arguments are not read here.
     */
    override fun invoke(box: Box, chain: Chain<Unit>) {
        // Close the activity's loading dialog from a coroutine
        launchCoroutine {
            ChangePhoneActivity.getCoroutineChain(activity).dismiss()
        }
    }

}
