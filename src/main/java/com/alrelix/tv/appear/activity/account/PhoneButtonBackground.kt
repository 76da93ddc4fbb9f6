/*
 * Fills a StateListDrawable with two rounded backgrounds for a phone button. It matches the
 * password button except for its 19 dp radius: the triple color goes under true and a fixed color
 * literal under false.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable

import com.alrelix.tv.R

import org.jetbrains.anko.dip

class PhoneButtonBackground(private val textView: TextView) : (StateListDrawable) -> Unit {
    override fun invoke(stateDrawable: StateListDrawable) {
        stateDrawable.addState(gradientDrawable {
            // At a density of 3.0, dip(19) yields 57 px.
            setCornerRadius(textView.context.dip(19).toFloat())
            setColor(ContextCompat.getColor(textView.context, R.color.triple))
        }, true)
        stateDrawable.addState(gradientDrawable {
            setCornerRadius(textView.context.dip(19).toFloat())
            setColor(0xFFADADAD.toInt())
        }, false)
    }
}
