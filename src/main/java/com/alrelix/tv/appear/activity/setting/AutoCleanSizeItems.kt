/*
 * Lists auto-clean sizes from AppSettings.autoCleanMaxSize down to 0; for example, a max of 3
 * gives [3, 2, 1, 0].
 */
package com.alrelix.tv.appear.activity.setting

import app.support.AppSettings

object AutoCleanSizeItems : () -> ArrayList<Int> {
    override fun invoke(): ArrayList<Int> {
        val ret = arrayListOf<Int>()
        for (index in AppSettings.autoCleanMaxSize downTo 0) {
            ret += index
        }
        return ret
    }
}
