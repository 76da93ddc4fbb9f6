/*
 * Paints a solid box with an isosceles triangular arrow sticking out of one edge, like a tooltip
 * bubble. Each onDraw rebuilds the shared path from the current width, height and public settings.
 * It places the arrow on the edge chosen by gravity and shrinks the rectangle by the arrow's
 * depth, so the two shapes together fill the view.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import app.util.Log2
import org.jetbrains.anko.dip

class IndicatorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) :
  View(context, attributeSet, def) {

  private var measureWidth = 0
  private var measureHeight = 0

  /**
   * Being lazy, the paint reads indicatorColor only once, at the first draw; later changes to that
   * field do not reach it.
   */
  private val paint by lazy {
    Paint().apply {
      color = indicatorColor
      style = Paint.Style.FILL
      isAntiAlias = true
    }
  }

  /**
   * With the defaults, 16 dp at density 1 and 90 degrees, the depth is 16 × 0.785 ≈ 12.6 px and
   * the arrow's base is 16 px wide, centred on its edge.
   */
  private fun drawIndicator(canvas: Canvas) {
    measureWidth = width
    measureHeight = height
    // Depth of the arrow: indicator size scaled by half the apex angle in radians
    val indicatorHeight =
      (indicatorSize.toDouble() * Math.toRadians(indicatorRadians.toDouble() / 2)).toFloat()
    // The path is a reused field, so it is cleared first or shapes from earlier draws would pile
    // up.
    path.reset()
    when (gravity) {
      Gravity.TOP -> {
        Log2.debug(measureWidth)
        path.moveTo(measureWidth / 2.toFloat(), 0.0f)
        path.lineTo(measureWidth / 2.toFloat() + indicatorSize / 2.toFloat(), indicatorHeight)
        path.lineTo(measureWidth / 2.toFloat() - indicatorSize / 2.toFloat(), indicatorHeight)
        path.close()
        path.addRect(
          0.0f,
          indicatorHeight,
          measureWidth.toFloat(),
          measureHeight.toFloat(),
          Path.Direction.CW
        )
        canvas.drawPath(path, paint)
      }
      // Any gravity other than TOP, LEFT, START or BOTTOM, such as RIGHT or END, falls to the last
      // branch and points the arrow right.
      Gravity.LEFT,
      Gravity.START -> {
        path.moveTo(0.0f, measureHeight / 2.toFloat())
        path.lineTo(indicatorHeight, measureHeight / 2.toFloat() - indicatorSize / 2)
        path.lineTo(indicatorHeight, measureHeight / 2.toFloat() + indicatorSize / 2)
        path.close()
        path.addRect(
          indicatorHeight,
          0.0f,
          measureWidth.toFloat(),
          measureHeight.toFloat(),
          Path.Direction.CW
        )
        canvas.drawPath(path, paint)
      }

      Gravity.BOTTOM -> {
        // 绘制等腰三角形指示器
        path.moveTo(measureWidth / 2.toFloat(), measureHeight.toFloat())
        path.lineTo(measureWidth / 2 - indicatorSize / 2.toFloat(), measureHeight - indicatorHeight)
        path.lineTo(measureWidth / 2 + indicatorSize / 2.toFloat(), measureHeight - indicatorHeight)
        path.close()
        // The box stops where the triangle's base starts, so only the tip reaches the bottom edge.
        path.addRect(
          0.0f,
          0.0f,
          measureWidth.toFloat(),
          measureHeight - indicatorHeight,
          Path.Direction.CW
        )
        canvas.drawPath(path, paint)
      }
      else -> {
        path.moveTo(measureWidth.toFloat(), measureHeight / 2.toFloat())
        path.lineTo(measureWidth - indicatorHeight, measureHeight / 2.toFloat() - indicatorSize / 2)
        path.lineTo(measureWidth - indicatorHeight, measureHeight / 2.toFloat() + indicatorSize / 2)
        path.close()
        path.addRect(
          0.0f,
          0.0f,
          measureWidth - indicatorHeight,
          measureHeight.toFloat(),
          Path.Direction.CW
        )
        canvas.drawPath(path, paint)

      }
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    drawIndicator(canvas)
  }

  var gravity = Gravity.TOP
  var indicatorSize: Int = context.dip(16)
  var indicatorRadians: Int = 90
  /**
   * As written, the literal is a Long outside Int range, hence toInt, which keeps the same ARGB
   * bits.
   */
  var indicatorColor: Int = 0xEE1B1B1B.toInt()
  private val path = Path()
}
