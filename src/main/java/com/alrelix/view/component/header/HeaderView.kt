/*
 * Builds a title bar from three TextViews inside a FrameLayout: a centred title, a back label at
 * the start and a text button at the end, each as tall as the bar. The properties read and write
 * those views directly, and the text sizes are converted between pixels and sp. setImmersive moves
 * the bar under a transparent status bar and pads its top by the status bar height.
 */
package com.alrelix.view.component.header

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding

/**
 * A title bar: a back button on the left (it finishes the activity unless [onLeftClick] says
 * otherwise), a centred title and a text button on the right.
 */
class HeaderView(context: Context) : FrameLayout(context) {
    val leftView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL; horizontalPadding = dip(15) }
    val titleView = TextView(context).apply { gravity = Gravity.CENTER; setSingleLine() }
    val rightView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL; horizontalPadding = dip(15) }

    init {
        // The title is added first. The side views are added after it, so where they overlap they
        // draw on top and receive touches first.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // The default back action works only when the context is an Activity. onLeftClick replaces
        // this listener.
        leftView.setOnClickListener { (context as? Activity)?.finish() }
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) { titleView.text = value }
    var right: CharSequence?
        get() = rightView.text
        set(value) { rightView.text = value }
    /**
     * This reads the start drawable, index 0 of the compound drawables. Setting it clears the
     * other three drawables.
     */
    var leftIcon: Drawable?
        get() = leftView.compoundDrawables[0]
        set(value) = leftView.setCompoundDrawablesWithIntrinsicBounds(value, null, null, null)
    var leftColor: Int
        get() = leftView.currentTextColor
        set(value) = leftView.setTextColor(value)
    var titleColor: Int
        get() = titleView.currentTextColor
        set(value) = titleView.setTextColor(value)
    var rightColor: Int
        get() = rightView.currentTextColor
        set(value) = rightView.setTextColor(value)
    /** Text sizes in sp. */
    var leftSize: Float
        get() = leftView.textSize / resources.displayMetrics.scaledDensity
        set(value) = leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    /**
     * Dividing by scaledDensity turns the pixel size back into sp. For example, 36 px at a scaled
     * density of 3 reads as 12 sp.
     */
    var titleSize: Float
        get() = titleView.textSize / resources.displayMetrics.scaledDensity
        set(value) = titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    var rightSize: Float
        get() = rightView.textSize / resources.displayMetrics.scaledDensity
        set(value) = rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)

    fun setTitle(text: String?) {
        titleView.text = text
    }

    fun onLeftClick(block: (View) -> Unit) = leftView.setOnClickListener(block)

    fun onRightClick(block: (View) -> Unit) = rightView.setOnClickListener(block)

    /** Lays the bar under a transparent status bar, keeping its content below the status bar. */
    fun setImmersive(immersive: Boolean = true, activity: Activity? = context as? Activity) {
        // Passing false returns at once and does not undo an earlier immersive call.
        if (!immersive) return
        activity?.window?.statusBarColor = Color.TRANSPARENT
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The top padding is replaced, not added to, so calling this twice gives the same result.
        // The height is 0 when the platform dimension is not found.
        setPadding(paddingLeft, StatusBarView.statusBarHeight(context), paddingRight, paddingBottom)
    }

    /** Immersive, with the bar painted in the colour resource [colorRes]. */
    fun setImmersive(colorRes: Int) {
        setImmersive(true)
        // The background also fills the padded top strip, so the area behind the transparent
        // status bar shows this colour.
        setBackgroundColor(context.getColor(colorRes))
    }
}
