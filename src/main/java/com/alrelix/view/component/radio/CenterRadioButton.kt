/*
 * Radio button that re-bounds its left drawable when gravity is exactly CENTER, so the icon and
 * the text sit together in the middle with the icon shrunk to drawableScale. It also reports two
 * toggles within 300 ms to an optional double-click callback.
 */
package com.alrelix.view.component.radio

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton

/**
 * 居中时将左侧图标与文字一起居中,并按 drawableScale 缩放图标
 */
class CenterRadioButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.radioButtonStyle
) : RadioButton(context, attrs, defStyleAttr) {
    private var onDoubleClickListener: ((id: Int) -> Unit)? = null
    private val drawableScale = 0.8f
    /**
     * Time of the previous toggle; 0 means none yet, so a first tap never counts.
     */
    private var lastTime = 0L

    /**
     * 双击监听
     */
    fun onDoubleClick(onDoubleClickListener: (id: Int) -> Unit) {
        this.onDoubleClickListener = onDoubleClickListener
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = compoundDrawables[0]
        if (gravity == Gravity.CENTER && drawable != null) {
            // Despite the name, this is the left offset that centres icon plus text, e.g. width
            // 200, icon 40, text 80 gives 40, so bounds are left 48, right 80, keeping the icon's
            // right edge and trimming 20% off its left and 10% off top and bottom.
            val textWidth = (width - drawable.intrinsicWidth - paint.measureText(text.toString())) / 2
            drawable.setBounds(
                    (textWidth + (1 - drawableScale) * drawable.intrinsicWidth).toInt(),
                    ((1 - drawableScale) / 2 * drawable.intrinsicHeight).toInt(),
                    (drawable.intrinsicWidth + textWidth).toInt(),
                    (drawable.intrinsicHeight * (drawableScale + (1 - drawableScale) / 2)).toInt()
            )
        }
        // Drawn after the bounds are set, so the first drawing already shows the icon in place.
        super.onDraw(canvas)
    }

    override fun toggle() {
        if (lastTime == 0L) lastTime = System.currentTimeMillis()
        else {
            // Each toggle is compared with the one just before it, so three quick taps fire twice;
            // the normal toggle still runs afterwards.
            if (System.currentTimeMillis() - lastTime < 300) {
                onDoubleClickListener?.invoke(id)
            }
        }
        lastTime = System.currentTimeMillis()
        super.toggle()
    }

}
