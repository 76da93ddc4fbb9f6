/*
 * Click handler that finishes the Activity with RESULT_CANCELED; ctx must be an Activity, or the
 * cast throws ClassCastException.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.content.Context
import android.view.View

internal class MovieDetailActivityHeaderCloseClick(private val ctx: Context) : Function1<View, Unit> {
    override fun invoke(it: View) {
        (ctx as Activity).setResult(Activity.RESULT_CANCELED)
        (ctx as Activity).finish()
    }
}
