/*
 * Click handler that cancels and closes the host screen; the context must be an Activity or the
 * cast fails.
 */
package com.alrelix.tv.appear.activity.personal

import android.app.Activity
import android.content.Context
import android.view.View

class InvitationHeaderClose(val ctx: Context) : (View) -> Unit {
    override fun invoke(p1: View) {
        (ctx as Activity).setResult(Activity.RESULT_CANCELED)
        (ctx as Activity).finish()
    }

}
