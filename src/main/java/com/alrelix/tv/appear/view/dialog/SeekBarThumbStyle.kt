/*
 * Fills a given StateListDrawable with two equal oval thumbs for a SeekBar, using the seek bar's
 * context so dip converts at its display density.
 */
package com.alrelix.tv.appear.view.dialog

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.SeekBar
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.dip

// Round 12dp thumb: light grey for the "true" state, white for the "false" state.
class SeekBarThumbStyle(
        private val seekBar: SeekBar
) : (StateListDrawable) -> Unit {

    override fun invoke(drawable: StateListDrawable) {
        // A StateListDrawable uses the first entry whose states match, so this order decides which
        // oval wins when both match.
        drawable.addState(
                gradientDrawable {
                    shape = GradientDrawable.OVAL
                    setColor(0xFFF0F0F0.toInt())
                    // Equal width and height make a 12dp circle, e.g. 24px at density 2.0.
                    setSize(seekBar.context.dip(12), seekBar.context.dip(12))
                },
                true)
        drawable.addState(
                gradientDrawable {
                    shape = GradientDrawable.OVAL
                    setColor(0xFFFFFFFF.toInt())
                    setSize(seekBar.context.dip(12), seekBar.context.dip(12))
                },
                false)
    }
}
