package com.alrelix.tv.appear.fragment

import com.alrelix.tv.appear.view.cover.ErrorNetCover

class ErrorNetCoverProvider(private val fragment: HomeListFragment) : Function0<ErrorNetCover> {
    override fun invoke(): ErrorNetCover {
        // context!! throws if this runs while the fragment is detached.
        return ErrorNetCover(fragment.context!!).also {
            it.retryBlock = {
                fragment.reload()
            }
        }
    }
}
