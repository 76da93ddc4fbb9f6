/*
 * Builds a new retry cover on each call whose retry action reloads the fragment; the fragment
 * needs a context then.
 */
package com.alrelix.tv.appear.fragment

import app.ui.cover.RetryCover

class ErrorNetCoverProvider(private val fragment: HomeListFragment) : Function0<RetryCover> {
    override fun invoke(): RetryCover {
        return RetryCover(fragment.context!!).also {
            it.onRetry {
                fragment.reload()
            }
        }
    }
}
