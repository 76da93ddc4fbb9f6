package com.alrelix.tv.support

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.alrelix.view.component.refresh._RefreshHeader
import org.jetbrains.anko.dip

/** Height of the app's toolbar: the theme's actionBarSize, else 48dp. */
fun View.toolbarHeight(): Int {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
        TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    else dip(48)
}

fun refreshHeader(context: Context) = _RefreshHeader(context)

/** How far below the centre toasts show, in dp. */
fun toastOffsetDp() = 0
