/*
 * Calls visible(true) on the given view, usable as a (View) -> Unit callback.
 */
package com.alrelix.tv.appear.activity.personal

import android.view.View

import com.alrelix.view.visible

object UiCreatedOn: (View) -> Unit{

    override fun invoke(view: View) {
        view.visible(true)
    }
}
