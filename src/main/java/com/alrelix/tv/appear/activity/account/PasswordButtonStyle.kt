/*
 * Fills a StateListDrawable with two rounded backgrounds for the password button: the triple color
 * for the true state and a fixed gray for the false state.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

internal class PasswordButtonStyle(
  private val textView: TextView
) : (StateListDrawable) -> Unit {
  override fun invoke(receiver: StateListDrawable) {
    receiver.addState(
      gradientDrawable {
        // dip(19) converts 19 dp to pixels for this context, e.g. 38 px at density 2.
        cornerRadius = textView.context.dip(19).toFloat()
        setColor(ContextCompat.getColor(textView.context, R.color.triple))
      },
      true
    )
    receiver.addState(
      gradientDrawable {
        cornerRadius = textView.context.dip(19).toFloat()
        // Opaque gray as ARGB; toInt keeps the 0xff alpha byte in the sign bit.
        setColor(0xffadadad.toInt())
      },
      false
    )
  }
}
