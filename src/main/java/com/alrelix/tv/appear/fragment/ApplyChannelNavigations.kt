/*
 * Puts a loaded navigation list into the fragment, hides the error cover, marks it loaded and
 * stops any pull-to-refresh in progress.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation
import com.scwang.smartrefresh.layout.api.RefreshLayout

suspend fun Box.applyChannelNavigations(
    fragment: HomeListFragment,
    conclusion: Tribute<List<Navigation>>
): RefreshLayout? {
    fragment.run {
        hideErrorCover()
        // data must be non-null here, so a result without data throws.
        showNavigations(conclusion.data!!.value as List<Navigation>)
        markLoaded()
        return refreshLayout()?.also {
            it.finishRefresh()
        }
    }

}
