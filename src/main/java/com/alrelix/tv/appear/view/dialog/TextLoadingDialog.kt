/*
 * Shows a text on a rounded, translucent black box and, 1.5 seconds after the dialog appears,
 * passes the dialog to the caller's block.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding

/** Shows [text] for a moment, then hands itself to [block] (which usually dismisses it). */
class TextLoadingDialog(context: Context, private val text: String, private val block: (Dialog) -> Unit) :
    AnkoDialog(context) {

    init {
        // The delay is posted when the dialog shows, so the 1500 ms counts from show() rather than
        // construction; the isShowing check skips the block if it was dismissed meanwhile.
        setOnShowListener { window?.decorView?.postDelayed({ if (isShowing) block(this) }, 1500) }
    }

    override fun AnkoContext<Context>.createView() {
        textView(text) {
            textSize = 15f
            textColor = Color.WHITE
            gravity = Gravity.CENTER
            horizontalPadding = dip(30)
            verticalPadding = dip(16)
            background = GradientDrawable().apply {
                // Alpha 0xCC, about 80% opaque black.
                setColor(0xCC000000.toInt())
                cornerRadius = dip(11).toFloat()
            }
        }
    }
}
