/*
 * Builds the home list's first load as a chain: show loading, load navigations, apply them, then a
 * final step that may insert a guess row at adapter position 1. On success the refresh finishes
 * and content is shown; on failure the error page is shown.
 */
package com.alrelix.tv.appear.fragment

import app.home.GuessHomeItem
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.runOn
import com.alrelix.tv.isLoggedIn
import com.scwang.smartrefresh.layout.api.RefreshLayout

class HomeListFragmentIndexTask(val f: HomeListFragment) : () -> Chain<Unit> {

    override fun invoke(): Chain<Unit> {
        val chain = chain<Unit>(HomeListShowLoading(this)).then(
            HomeListLoadNavigations(
                this
            )
        ).then(
            HomeListApplyNavigations(
                this
            )
        ).end<RefreshLayout?> {
            // The guess row is added only on page 0, for a logged-in user, with a non-empty
            // adapter; otherwise this step ends with nothing added.
            if (f.pageIndex != 0 //只加载第一页猜你喜欢
                || !isLoggedIn()
                || f.iAdapter.items.isEmpty()
            ) {
                return@end
            }
            runOn {
                // A null response value becomes an empty list, so the check below skips the
                // insert.
                f.guessYouWatch = f.programService
                    .guess()
                    .data
                    .value ?: ArrayList()
            }
            if (f.guessYouWatch.isNotEmpty()) {
                // Errors from the insert or the notify are caught and dropped.
                kotlin.runCatching {
                    f.iAdapter.add(1, GuessHomeItem(f.guessYouWatch))
                    f.iAdapter.notifyItemRangeChanged(2, 8)
                }
            }
        }
        chain.onSuccess {
            f.refreshLayout()?.finishRefresh()
            f.showContentAndHideLoading()
        }
        chain.onFailure { _, _ ->
            f.showErrorPage()
        }
        return chain
    }

}
