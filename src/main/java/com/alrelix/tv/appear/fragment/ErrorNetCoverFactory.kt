package com.alrelix.tv.appear.fragment

import com.alrelix.tv.appear.view.cover.ErrorNetCover

class ErrorNetCoverFactory(
    private val fragment: HomeFragment
) : () -> ErrorNetCover {
    /**
     * Throws if the fragment has no context attached.
     */
    override fun invoke() = ErrorNetCover(fragment.context!!).apply {
        setRetryBlock { fragment.retry() }
    }
}
