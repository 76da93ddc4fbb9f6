/*
 * Builds the chain that loads guesses. LoadGuessesFetch runs first, its result is handed to
 * LoadGuessesApply in the end step, and errors go to LoadGuessesFailure.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end

class GuessWantLoadGuesses(private val activity: GuessWantActivity) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> =
        chain { with(LoadGuessesFetch(activity)) { fetch() } }
            .end { with(LoadGuessesApply(activity)) { onResult(it) } }
            .apply {
                onFailure { c, e ->
                    with(LoadGuessesFailure) { onFailure(c, e) }
                    // Stops both indicators and marks load-more as failed so neither gesture keeps
                    // spinning.
                    activity.refreshLayout.finishRefresh()
                    activity.refreshLayout.finishLoadMore(false)
                }
                // After 10 000 ms the refresh stops and load-more is disabled rather than reported
                // as failed.
                onTimeout(10_000) {
                    activity.refreshLayout.finishRefresh()
                    activity.refreshLayout.setEnableLoadMore(false)
                }
            }
}
