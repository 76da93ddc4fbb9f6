/*
 * Click action that closes the hosting screen with result code 0. The context must be an Activity,
 * or the cast fails.
 */
package com.alrelix.tv.appear.activity.palylist

import android.app.Activity
import android.content.Context
import android.view.View

private class HeaderCloseAction(private val context: Context) : (View) -> Unit {
    override fun invoke(it: View) {
        context.run {
            (context as Activity).run {
                setResult(0)
                finish()
            }
        }
    }
}
