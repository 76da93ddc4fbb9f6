/*
 * Marks the hosting screen as canceled and closes it when invoked; the context given must be an
 * Activity or the cast fails.
 */
package com.alrelix.tv.appear.activity.program

import android.app.Activity
import android.content.Context
import android.view.View

class HeaderCloseListener(
    private val ctx: Context) : (View) -> Unit {
    // 取消并关闭当前页面
    override operator fun invoke(view: View) {
        (ctx as Activity).setResult(Activity.RESULT_CANCELED)
        ctx.finish()
    }
}
