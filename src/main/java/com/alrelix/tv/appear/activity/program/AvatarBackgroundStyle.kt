/*
 * Fills a GradientDrawable with white and rounds its corners by 13 dp, converted to pixels through
 * the given view's density.
 */
package com.alrelix.tv.appear.activity.program

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.dip

class AvatarBackgroundStyle(val view: View) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.setColor(Color.WHITE)
        it.cornerRadius = view.dip(13).toFloat()
    }
}
