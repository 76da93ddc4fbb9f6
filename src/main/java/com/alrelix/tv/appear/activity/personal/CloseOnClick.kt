/*
 * Click handler that finishes the owning activity with a canceled result.
 */
package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import android.content.Context
import android.view.View

internal class CloseOnClick constructor(private val context: Context):(View)->Unit{
    /**
     * Both casts throw ClassCastException if the context is not an Activity.
     */
    override fun invoke(it: View) {
        (context as Activity).setResult(Activity.RESULT_CANCELED)
        (context as Activity).finish()
    }
}
