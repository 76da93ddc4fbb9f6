/*
 * Each invocation returns a new ItemClickListener bound to this factory's item view.
 */
package com.alrelix.tv.appear.activity.guess

import android.view.View

class ItemClickListenerFactory(val view: NavigationProgramItemView) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        return ItemClickListener(this)
    }

}
