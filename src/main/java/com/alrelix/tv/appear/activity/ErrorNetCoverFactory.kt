package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.cover.ErrorNetCover

class ErrorNetCoverFactory(private val activity: SearchFoundActivity) : () -> ErrorNetCover {
    /**
     * Each cover gets its own retry action bound to the same activity.
     */
    override fun invoke() = ErrorNetCover(activity, ErrorNetCoverRetry(activity))
}
