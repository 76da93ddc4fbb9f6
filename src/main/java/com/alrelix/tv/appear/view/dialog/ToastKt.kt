/*
 * Builds toasts whose view is a custom rounded, dark TextView instead of the default toast layout.
 * Each public entry point gets a Context from itself, a View or a Fragment. It then passes the
 * work to toastFromRes, which looks up the string, and then to toastFromText, which styles the
 * view, places the toast and shows it. The OnMain variants hand the call to launchOnMain and
 * return nothing.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.alrelix.rely.launchOnMain
import com.alrelix.tv.support.toastOffsetDp
import com.alrelix.view.component.header.StatusBarView

import app.res.ids.drawable.gradientDrawable

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

fun Context.shortToastRes(@StringRes resId: Int): Toast {
    return toastFromRes(this, resId, Toast.LENGTH_SHORT)
}

fun Context.shortToastText(text: CharSequence?): Toast {
    return toastFromText(this, text, Toast.LENGTH_SHORT)
}

fun View.shortToastRes(@StringRes resId: Int): Toast {
    return toastFromRes(context, resId, Toast.LENGTH_SHORT)
}

fun View.shortToastText(text: CharSequence?): Toast {
    return toastFromText(context, text, Toast.LENGTH_SHORT)
}

/**
 * Returns null without building a toast when the fragment has no context, so callers must handle
 * the nullable result.
 */
fun Fragment.shortToastRes(@StringRes resId: Int): Toast? {
    val ctx = context ?: return null
    return toastFromRes(ctx, resId, Toast.LENGTH_SHORT)
}

fun Fragment.shortToastText(text: CharSequence?): Toast? {
    val ctx = context ?: return null
    return toastFromText(ctx, text, Toast.LENGTH_SHORT)
}

/** The toast shown on the main thread, whichever thread calls (chains call back on background dispatchers). */
@JvmName("shortToastResOnMain")
fun shortToastRes(context: Context, @StringRes resId: Int) {
    // The Toast made inside the launched block is discarded, so these helpers return Unit.
    launchOnMain { context.shortToastRes(resId) }
}

/**
 * The JvmName is needed because this top-level function and the Context extension of the same name
 * would otherwise compile to the same JVM signature.
 */
@JvmName("shortToastTextOnMain")
fun shortToastText(context: Context, text: CharSequence?) {
    launchOnMain { context.shortToastText(text) }
}

fun Context.longToastRes(@StringRes resId: Int): Toast {
    return toastFromRes(this, resId, Toast.LENGTH_LONG)
}

/**
 * The string is resolved before building; an unknown id makes getString throw instead of producing
 * an empty toast.
 */
private fun toastFromRes(context: Context, @StringRes resId: Int, duration: Int): Toast {
    return toastFromText(context, context.getString(resId), duration)
}

private fun toastFromText(context: Context, text: CharSequence?, duration: Int): Toast {
    val toastTextView = TextView(context).apply {
        // Null text becomes an empty string so the TextView always has a value.
        this.text = text ?: ""
        textSize = 15f
        textColor = Color.WHITE
        horizontalPadding = dip(30)
        topPadding = dip(9)
        verticalPadding = dip(7)
        maxWidth = dip(300)
        gravity = Gravity.CENTER
        // The background is a rounded rectangle in semi-transparent black, with an 11dp corner
        // radius converted to pixels.
        backgroundDrawable = gradientDrawable {
            setColor(0xCC000000.toInt())
            cornerRadius = dip(11).toFloat()
        }
        layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
    }

    // Building the Toast directly and setting view replaces the platform layout; the view must be
    // set before show() runs.
    return Toast(context).apply {
        // The toast is centred, then shifted down by toastOffsetDp() in pixels plus the status bar height.
        setGravity(Gravity.CENTER, 0, context.dip(toastOffsetDp()) + StatusBarView.statusBarHeight(context))
        // The duration is LENGTH_SHORT or LENGTH_LONG, as passed by the public wrappers.
        this.duration = duration
        view = toastTextView
        // Empty text: the toast is built but not shown
        if (!text.isNullOrEmpty()) {
            show()
        }
    }
}
