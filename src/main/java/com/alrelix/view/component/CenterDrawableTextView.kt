package com.alrelix.view.component

import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatTextView

/** A centred TextView whose start drawable sits right before the text, so both are centred together. */
open class CenterDrawableTextView(ctx: Context) : AppCompatTextView(ctx) {
    override fun onDraw(canvas: Canvas) {
        val start = compoundDrawables[0]
        if (start != null) {
            val free = width - compoundPaddingLeft - compoundPaddingRight - paint.measureText(text.toString())
            start.bounds.offsetTo(maxOf(0f, free / 2).toInt(), start.bounds.top)
        }
        super.onDraw(canvas)
    }
}
