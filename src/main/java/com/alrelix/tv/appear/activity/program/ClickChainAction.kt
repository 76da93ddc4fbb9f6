/*
 * Toggles following of the activity's program through a chain whose end step passes the outcome to
 * FollowResultHandler.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end

class ClickChainAction (private val activity: ProgramInfoDetailActivity): () -> Unit {
    override fun invoke(){
        // Nothing runs when the program or its id is null.
        activity.program?.id?.let {
            chain { FollowToggleBlock(it, activity).run(this) }.end { FollowResultHandler(activity).handle(it) }.call()
        }
    }
}
