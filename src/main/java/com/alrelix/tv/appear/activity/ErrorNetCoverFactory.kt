/*
 * Builds a RetryCover whose retry action resets paging and reloads videos.
 */
package com.alrelix.tv.appear.activity

import app.ui.cover.RetryCover

class ErrorNetCoverFactory(private val activity: SearchFoundActivity) : () -> RetryCover {
    override fun invoke() = RetryCover(activity, ErrorNetCoverRetry(activity))
}
