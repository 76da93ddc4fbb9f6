/*
 * Draws a 16dp by 3dp rounded bar centred under the selected tab. The navigator supplies tab
 * rectangles through onPositionDataProvide and the index through onPageSelected; each invalidates,
 * and onDraw measures from the stored rectangle.
 */
package com.alrelix.tv.appear.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import org.jetbrains.anko.dip

// A short rounded line under the selected tab, [yOffset] above the bottom
class DefaultPageIndicatorView(context: Context) : View(context), IPagerIndicator {
    var yOffset = 0
    private val lineWidth = dip(16).toFloat()
    private val lineHeight = dip(3).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.bassText) }
    private var positions: List<Rect> = emptyList()
    private var selected = 0

    override fun onPageSelected(position: Int) {
        selected = position
        invalidate()
    }

    override fun onPositionDataProvide(dataList: List<Rect>) {
        positions = dataList
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn before positions arrive or when the selected index has no rectangle.
        val tab = positions.getOrNull(selected) ?: return
        val bottom = height - yOffset.toFloat()
        // Example at density 2: tab from 100 to 200px gives centre 150 and a 32px line from 134 to
        // 166, 6px tall, ending yOffset above the view's bottom.
        val rect = RectF(tab.exactCenterX() - lineWidth / 2, bottom - lineHeight, tab.exactCenterX() + lineWidth / 2, bottom)
        // A radius of half the height makes the ends fully round.
        canvas.drawRoundRect(rect, lineHeight / 2, lineHeight / 2, paint)
    }
}
