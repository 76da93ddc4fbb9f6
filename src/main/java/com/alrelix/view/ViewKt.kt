package com.alrelix.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

/** true shows the view, false removes it from the layout (GONE). */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.visible(show: Boolean) {
    visible = show
}

@JvmName("visibleOf")
fun visible(view: View, show: Boolean) = view.visible(show)

fun Context.drawableOf(id: Int): Drawable? = ContextCompat.getDrawable(this, id)
infix fun View.drawableOf(id: Int): Drawable? = context.drawableOf(id)
fun AnkoContext<*>.drawableOf(id: Int): Drawable? = ctx.drawableOf(id)
fun Fragment.drawableOf(id: Int): Drawable? = requireContext().drawableOf(id)
@JvmName("drawableOfView")
fun drawableOf(view: View, id: Int): Drawable? = view.drawableOf(id)

fun Context.color(id: Int): Int = ContextCompat.getColor(this, id)
fun View.color(id: Int): Int = context.color(id)
fun AnkoContext<*>.color(id: Int): Int = ctx.color(id)
fun Fragment.color(id: Int): Int = requireContext().color(id)

/** An ARGB value written as a Long literal (0xFFRRGGBB) as a colour Int. */
@JvmName("colorOf")
fun color(argb: Long): Int = argb.toInt()
val Long.color: Int get() = toInt()
fun Long.color(): Int = toInt()

/** Space between a TextView's text and its compound drawables, in pixels. */
var TextView.drawablePadding: Int
    get() = compoundDrawablePadding
    set(value) {
        compoundDrawablePadding = value
    }

fun TextView.drawablePadding(px: Int) {
    compoundDrawablePadding = px
}

fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

/** Dark status-bar icons (for light bars) when [dark], light ones otherwise. */
fun Activity.setStatusBarDark(dark: Boolean) {
    val flags = window.decorView.systemUiVisibility
    window.decorView.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

/** Rounds only the top two corners by [radius] px. */
fun android.graphics.drawable.GradientDrawable.setTopCornerRadius(radius: Int) {
    cornerRadii = FloatArray(8) { if (it < 4) radius.toFloat() else 0f }
}

/** Rounds only the bottom two corners by [radius] px. */
fun android.graphics.drawable.GradientDrawable.setBottomCornerRadius(radius: Int) {
    cornerRadii = FloatArray(8) { if (it >= 4) radius.toFloat() else 0f }
}

/** With [enable] true the view dims while it is pressed. */
fun View.enableClickFeedback(enable: Boolean) = setOnTouchListener(if (!enable) null else View.OnTouchListener { v, event ->
    v.alpha = when (event.actionMasked) { android.view.MotionEvent.ACTION_DOWN -> 0.6f; android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> 1f; else -> v.alpha }
    false
})

/** Moves the view up from [distance] px below its place while fading it in, over [duration] ms. */
fun View.slideIn(duration: Long, distance: Float) {
    translationY = distance
    animate().alpha(1f).translationY(0f).setStartDelay(0).setDuration(duration)
}
