/*
 * Turns an optional IORate into speed text, treating a null rate as zero before formatting it with
 * CommonUtil.getTextSpeed.
 */
package com.alrelix.tv.appear.view.player.weight

import com.alrelix.ipfs.IORate
import com.alrelix.rely.chain.Box
import app.util.Log2
import com.shuyu.gsyvideoplayer.utils.CommonUtil

suspend fun Box.ioRateSpeedText(rate: IORate?): String {
    Log2.debug(" iorate:${rate}", "iorate")
    val ioRate = rate?.rate ?: 0L
    return CommonUtil.getTextSpeed(ioRate)
}
