/*
 * Builds a HandlerTimer, given 800, whose tick refreshes the view's speed text either through the
 * view's ioRateChain or from its httpRate function.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import app.timer.HandlerTimer
import com.shuyu.gsyvideoplayer.utils.CommonUtil

class RateTaskTimerFactory(
    private val view: RateDownloadView,
    private val context: Context
) : () -> HandlerTimer {
    override fun invoke(): HandlerTimer {
        return HandlerTimer(context, 800) {
            // When isIpfs is set or httpRate is null, the tick only triggers the chain; otherwise
            // httpRate's value is formatted directly.
            if (view.isIpfs || view.httpRate == null) {
                view.ioRateChain.call()
            } else {
                view.text = CommonUtil.getTextSpeed(view.httpRate!!())
            }
        }
    }
}
