/*
 * Click handler that ends the host Activity with RESULT_CANCELED; the Context must be an Activity
 * or the cast throws.
 */
package com.alrelix.tv.appear.activity.palylist

import android.app.Activity
import android.content.Context
import android.view.View

internal class HeaderCloseListener(private val ctx: Context) : (View) -> Unit {

    override fun invoke(v: View) {

        (ctx as Activity).setResult(Activity.RESULT_CANCELED)
        (ctx as Activity).finish()

    }//invoke

}//HeaderCloseListener
