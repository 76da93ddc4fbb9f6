/*
 * Closes the host activity with result 0 on click; a non-Activity context makes the cast throw.
 */
package com.alrelix.tv.appear.activity.setting

import android.app.Activity
import android.content.Context
import android.view.View

class HeaderBackListener(private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        (context as Activity).setResult(0)
        (context as Activity).finish()
    }
}
