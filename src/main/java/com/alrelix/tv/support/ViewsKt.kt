package com.alrelix.tv.support

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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

/** Shows or hides the soft keyboard for this field. */
fun EditText.showKeyboard(show: Boolean) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (show) {
        requestFocus()
        imm.showSoftInput(this, 0)
    } else {
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
