/*
 * Builds a retry cover that calls the fragment's retry; requires the fragment's context to be
 * non-null.
 */
package com.alrelix.tv.appear.fragment

import app.ui.cover.RetryCover

class ErrorNetCoverFactory(
    private val fragment: HomeFragment
) : () -> RetryCover {
    override fun invoke() = RetryCover(fragment.context!!).apply {
        onRetry { fragment.retry() }
    }
}
