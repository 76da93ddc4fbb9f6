/*
 * Fills a StateListDrawable for an ImageView with two images, ic_choose_nor and ic_choose_up,
 * registered through addState with false and true respectively.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

internal class GuessWantItemCheckState(private val view: ImageView) : (StateListDrawable) -> Unit {

    override fun invoke(stateListDrawable: StateListDrawable) {
        run {
            // drawableOf may yield null, which is passed to addState unchanged.
            val drawable: Drawable? = view.drawableOf(R.drawable.ic_choose_nor)
            stateListDrawable.addState(drawable, false)
        }

        run {
            val drawable: Drawable? = view.drawableOf(R.drawable.ic_choose_up)
            stateListDrawable.addState(drawable, true)
        }

    }

}
