/*
 * Retry callback that resets the activity's page before loading videos again.
 */
package com.alrelix.tv.appear.activity

class ErrorNetCoverRetry(private val activity: SearchFoundActivity) : () -> Unit {
    override fun invoke() {
        activity.page.reset()
        activity.loadVideos()
    }
}
