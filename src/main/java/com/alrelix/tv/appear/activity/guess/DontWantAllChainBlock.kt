/*
 * Builds a chain that runs DontWantAllChainStep for the activity and, when the ending Argument
 * reports success, removes the programs whose ids the box holds under "programIds", shows a
 * confirmation toast and refreshes the activity. A null or unsuccessful Argument, a failure or a
 * timeout shows the failure toast instead.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.Argument

// 全部标记为不想要：成功后移除已标记的节目并刷新列表
class DontWantAllChainBlock(private val activity: GuessWantActivity) :
    () -> Chain<Unit> {
    override fun invoke(): Chain<Unit>  {
        return (chain { DontWantAllChainStep(activity)(this) }.end { argument: Argument? ->
            if (argument != null && argument.success) {
                val list = this.take<ArrayList<String>?>("programIds")
                list?.let { programIds ->
                    activity.adapter.items.removeAll { program ->
                        val id = programIds.firstOrNull { id -> id == program.id } ?: return@removeAll false
                        // Each matched id is removed from the box's list, so if two programs share
                        // an id only the first is removed; programs with no matching id stay.
                        programIds.remove(id)
                        true
                    }
                }
                activity.shortToastRes(R.string.have_flag_no_want)
                activity.refresh()
            } else {
                activity.shortToastRes(R.string.execute_failed)
            }
        }).apply {
            onFailure { _, _ ->
                activity.shortToastRes(R.string.execute_failed)
            }
            // If the chain gives no result within 10 seconds, the failure toast is shown.
            onTimeout(10_000L) {
                activity.shortToastRes(R.string.execute_failed)
            }
        }
    }
}
