/*
 * Click handler that finishes the activity with RESULT_CANCELED; ctx must be an Activity, or the
 * cast throws.
 */
package com.alrelix.tv.appear.activity.download

import android.app.Activity
import android.content.Context
import android.view.View

class HeaderBackListener(private val ctx: Context) : (View)->Unit{
	override fun invoke(it: View) {
		(ctx as Activity).setResult(Activity.RESULT_CANCELED)
		(ctx as Activity).finish()
	}
}
