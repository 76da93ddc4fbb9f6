/*
 * Fills a StateListDrawable with two rounded backgrounds for a password button. The triple color
 * resource is added under the true flag, and a fixed color literal is added under the false flag.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable

import com.alrelix.tv.R

import org.jetbrains.anko.dip

class PasswordButtonBackground(private val textView: TextView) : (StateListDrawable) -> Unit {
    override fun invoke(stateDrawable: StateListDrawable) {
        stateDrawable.addState(gradientDrawable {
            // dip converts 20 dp to pixels by screen density, so a density of 2.0 gives a 40 px
            // corner radius.
            setCornerRadius(textView.context.dip(20).toFloat())
            setColor(ContextCompat.getColor(textView.context, R.color.triple))
        }, true)
        stateDrawable.addState(gradientDrawable {
            setCornerRadius(textView.context.dip(20).toFloat())
            setColor(0xFFADADAD.toInt())
        }, false)
    }
}
