/*
 * Fills a StateListDrawable with two rounded backgrounds for a TextView, as a function that can be
 * passed wherever a StateListDrawable setup block is expected.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class CodeViewButtonStyle(private val textView: TextView) :
    Function1<StateListDrawable, Unit> {
    override fun invoke(selector: StateListDrawable) {
        // Both shapes use a 19dp corner radius converted to pixels; the true state takes the
        // resource color R.color.triple.
        selector.addState(gradientDrawable {
            cornerRadius = textView.context.dip(19).toFloat()
            setColor(ContextCompat.getColor(textView.context, R.color.triple))
        }, true)
        // The false state uses a hard-coded ARGB color instead of a resource.
        selector.addState(gradientDrawable {
            cornerRadius = textView.context.dip(19).toFloat()
            setColor(0xFFADADAD.toInt())
        }, false)
    }
}
