/*
 * Draws a battery icon with an outlined body, a smaller cap on its right and a fill bar whose
 * length scales with power. onMeasure turns an AT_MOST dimension into a 2:1 width-to-height size.
 * onDraw fits the largest 2:1 box into the padded content area, centers it and derives the cap
 * from that box. When the view becomes visible on Lollipop or later, onVisibilityChanged copies
 * the battery capacity into power, and the next onDraw uses it.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.BatteryManager
import android.os.Build
import android.util.AttributeSet
import android.view.View
import org.jetbrains.anko.dip

class BatteryView : View {
    private var batteryTotalWidth: Int = 0//电池总长度，电池和电池外帽在一起
    private var batteryHeight: Int = 0//电池总高度，电池和电池外帽在一起

    /**
     * Width is twice the height; onMeasure and onDraw both use this ratio.
     */
    private val heightToWidthRatio = 0.5f//电池总高度与电池总宽度的比例关系
    /**
     * The cap height comes out as three times the cap width.
     */
    private val capToBatteryRatio = 1f / 3f//电池开口的宽度与电池开口的高度的比例
    /**
     * For example, a 120 px battery gets a 10 px wide and 30 px tall cap.
     */
    private val capWidthRatio = 1f / 12f//电池开口的宽度与电池总长度的比例

    private var capWidth: Int = 0       //电池开口顶部宽度
    private var capHeight: Int = 0      //电池开口顶部高度

    /**
     * This is the 2dp gap between the outline and the fill on every side.
     */
    private var padding: Int = 0

    private val outlinePaint: Paint = Paint()       //画笔对象
    private val fillPaint: Paint = Paint()      //画笔对象

    private var batteryColor: Int = 0xffffffff.toInt()
    private var strokeWidth: Float = 1.0f
    /**
     * This is the fraction of the fill bar to draw, read as 0..1, and onDraw does not clamp it; it
     * stays 0.1 until a visibility change reads the real level.
     */
    var power: Float = 0.1f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        padding = context.dip(2)
        outlinePaint.color = batteryColor
        outlinePaint.strokeWidth = strokeWidth
        outlinePaint.isAntiAlias = true
        outlinePaint.style = Paint.Style.STROKE

        fillPaint.color = batteryColor
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL

        outlinePaint.strokeWidth = 1f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val contentWidth = width - paddingLeft - paddingRight        //控件内容区总宽度
        val contentHeight = height - paddingTop - paddingBottom      //控件内容区总高度

        val dBatteryLeft: Int
        val dBatteryRight: Int
        val dBatteryTop: Int
        val dBatteryBottom: Int

        // If the box is height-limited, as with a 200x50 content area (50 / 0.5 = 100 < 200), the
        // battery is 100x50 and centered horizontally; otherwise it takes the full width and is
        // centered vertically.
        if (contentHeight / heightToWidthRatio < contentWidth) {
            batteryHeight = contentHeight
            batteryTotalWidth = (contentHeight / heightToWidthRatio).toInt()

            dBatteryLeft = paddingLeft + contentWidth / 2 - this.batteryTotalWidth / 2
            dBatteryRight = paddingLeft + contentWidth / 2 + this.batteryTotalWidth / 2
            dBatteryTop = paddingTop
            dBatteryBottom = paddingTop + contentHeight
        } else {
            batteryTotalWidth = contentWidth
            batteryHeight = (contentWidth * heightToWidthRatio).toInt()

            dBatteryLeft = paddingLeft
            dBatteryRight = batteryTotalWidth + paddingLeft
            dBatteryTop = paddingTop + contentHeight / 2 - batteryHeight / 2
            dBatteryBottom = paddingTop + contentHeight / 2 + batteryHeight / 2
        }

        val batteryWidth = batteryTotalWidth

        capWidth = (batteryWidth * capWidthRatio).toInt()
        capHeight = (capWidth / capToBatteryRatio).toInt()

        // The body outline stops where the cap begins, so the cap's width is not part of the body.
        canvas.drawRect(dBatteryLeft.toFloat(), dBatteryTop.toFloat()
                , (dBatteryLeft + (batteryWidth - capWidth)).toFloat(), dBatteryBottom.toFloat(), outlinePaint)

        // The cap runs from the body's right edge to dBatteryRight and is centered on the body's
        // vertical midline.
        canvas.drawRect((dBatteryLeft + (batteryWidth - capWidth)).toFloat(), (dBatteryTop + batteryHeight / 2 - capHeight / 2).toFloat(), dBatteryRight.toFloat(), (dBatteryTop + batteryHeight / 2 + capHeight / 2).toFloat(), outlinePaint)
        // The fill's full length is the body width minus the cap and both insets, scaled by power;
        // for example, width 100, cap 8 and padding 4 give 84 * power.
        canvas.drawRect(dBatteryLeft.toFloat() + padding, dBatteryTop.toFloat() + padding,
                dBatteryLeft.toFloat() + (batteryWidth - padding * 2 - capWidth) * power + padding,
                dBatteryBottom.toFloat() - padding, fillPaint)
    }

    /**
     * When neither spec is AT_MOST, the size from super.onMeasure stays as it is; when both are, a
     * fixed 20dp square is used.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthSpecMode == MeasureSpec.AT_MOST
                && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(context.dip(20), context.dip(20))
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            //如果只是宽度未知，就根据高度做出一个来
            setMeasuredDimension((heightSpecSize / heightToWidthRatio).toInt(), heightSpecSize)
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            //如果只是高度未知，就根据宽度做出一个来
            setMeasuredDimension(widthSpecSize, (widthSpecSize * heightToWidthRatio).toInt())
        }
    }

    /**
     * This runs only when the view becomes visible; the capacity percentage 0..100 becomes 0..1 in
     * power.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && visibility == View.VISIBLE) {
            val mBatteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val level = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            power = level / 100f
            mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }
    }

}
