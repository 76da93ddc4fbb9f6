/*
 * Closes the screen on click and reports a cancelled result to whatever started it.
 */
package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import android.content.Context
import android.view.View

class BackClickListener(private val ctx: Context) : (View) -> Unit {

    override fun invoke(it: View) {
        ctx.run {
            // Throws ClassCastException if ctx is not an Activity.
            this as Activity
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

}
