/*
 * Closes the context's activity with a cancelled result on click; a context that is not an
 * Activity makes the cast throw.
 */
package com.alrelix.tv.appear.activity.download

import android.app.Activity
import android.content.Context
import android.view.View

internal class HeaderBackClick(private val ctx: Context): (View) -> Unit {
  override fun invoke(it: View) {
    (ctx as Activity).setResult(Activity.RESULT_CANCELED)
    (ctx as Activity).finish()
  }
}
