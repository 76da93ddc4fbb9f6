/*
 * Holds the changelog text in a field so setMessage works both before and after the view exists.
 * createView reads that field and keeps the TextView, and the button dismisses the dialog and then
 * runs the confirm block.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.alrelix.tv.R
import org.jetbrains.anko.*

/** Asks to update: the new version's changelog and an update button running the confirm block. */
class UpdateDialog(context: Context) : AnkoDialog(context) {
    private var message: TextView? = null
    // Needed because message stays null until createView runs; setMessage before showing only
    // fills this field.
    private var text: String = ""
    private var onConfirm: (() -> Unit)? = null

    fun setMessage(msg: String) {
        text = msg
        message?.text = msg
    }

    fun setOnConfirm(block: () -> Unit) { onConfirm = block }

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            backgroundColor = Color.WHITE
            padding = dip(20)
            message = textView(text) { textSize = 15f }
            textView(R.string.affirm) {
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                backgroundColor = 0xFFFF5A5F.toInt()
                setOnClickListener {
                    // Dismissed first, then onConfirm runs; with no block set the button only
                    // closes the dialog.
                    dismiss()
                    onConfirm?.invoke()
                }
            }.lparams(matchParent, dip(40)) { topMargin = dip(16) }
        }
    }
}
