/*
 * Back-button handler that reports a cancelled result and finishes; the context must be an
 * Activity, or the cast throws.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * 返回按钮点击事件
 */
class FilterActivityHeaderClick(private val ctx: Context) : (View) -> Unit {
    override fun invoke(v: View) {
        (ctx as Activity).setResult(Activity.RESULT_CANCELED)
        ctx.finish()
    }
}
