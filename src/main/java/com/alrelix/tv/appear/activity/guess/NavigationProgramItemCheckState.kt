/*
 * Fills a StateListDrawable with two icons loaded through drawableOf on the given ImageView.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

internal class NavigationProgramItemCheckState(private val imageView: ImageView) : (StateListDrawable) -> Unit {
    override fun invoke(it: StateListDrawable) {
        // addState receives false for the first icon and true for the second. Each invoke adds
        // both again, so calling it twice on one drawable adds duplicate states.
        it.addState(imageView.drawableOf(R.drawable.ic_choose_nor), false)
        it.addState(imageView.drawableOf(R.drawable.ic_choose_up), true)
    }
}
