package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.appear.view.cover.ErrorNetCover

/**
 * Each call builds a fresh error cover whose retry reloads the activity.
 */
internal class ErrorNetCoverProvider(private val activity: IntegralActivity):()-> ErrorNetCover{
    override fun invoke(): ErrorNetCover {
       return ErrorNetCover(activity){
            activity.reload()
        }
    }
}
