/*
 * Builds a chain that passes the adapter's selected items to TobeSeenActivity.addWishToView on the
 * IO dispatcher, then reports the result by toast. Success also refreshes the activity, while an
 * unsuccessful result, a failure or a 10_000 timeout each show their own message.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.tobeseen.TobeSeenActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes

class AddAllChain(private val activity: GuessWantActivity) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val addChain = chain {
            runOn(ioDispatcher()) {
                // Only items whose isSelected is exactly true are sent, so null and false are both
                // left out.
                TobeSeenActivity.addWishToView(
                    activity,
                    activity.programService,
                    activity.adapter.items.filter { it.isSelected == true }
                )
            }
        }.end { argument ->
            if (argument.success) {
                activity.shortToastRes(R.string.add_preparation_success)
                // The refresh runs only on success, so a failed add leaves the list as it was.
                activity.refresh()
            } else {
                activity.shortToastRes(R.string.add_failed)
            }
        }
        addChain.onFailure { _, _ ->
            activity.shortToastRes(R.string.add_failed)
        }
        addChain.onTimeout(10_000) {
            activity.shortToastRes(R.string.add_timeout)
        }
        return addChain
    }
}
