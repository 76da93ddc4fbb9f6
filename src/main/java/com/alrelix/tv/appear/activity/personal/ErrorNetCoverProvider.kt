/*
 * Builds a RetryCover for the integral activity whose retry action calls the activity's reload.
 */
package com.alrelix.tv.appear.activity.personal

import app.ui.cover.RetryCover

internal class ErrorNetCoverProvider(private val activity: IntegralActivity):()-> RetryCover{
    override fun invoke(): RetryCover {
       return RetryCover(activity){
            activity.reload()
        }
    }
}
