/*
 * Builds a centred reminder dialog as an Anko view: a white rounded card holding a close icon, a
 * message and an action button. The close icon dismisses the dialog directly. The action button
 * only passes the dialog to the caller's block, so the caller decides what happens next, including
 * whether to dismiss it.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * When no text is given, the message is a string resource formatted with an empty argument list.
 */
class AccoutRemindDialog(context: Context,
                         val text: String = context.getString(R.string.such_phone_not_register, *arrayOf<Any>()),
                         val block: (Dialog) -> Unit) : AnkoDialog(context) {
    override fun AnkoContext<Context>.createView() {
        frameLayout {
            verticalLayout {
                gravity = Gravity.CENTER

                background = gradientDrawable {
                    setColor(Color.WHITE)
                    cornerRadius = dip(4).toFloat()
                }

                imageView(R.drawable.ic_icon_close) {
                    setColorFilter(ContextCompat.getColor(context, R.color.blackSubtitle))
                    padding = dip(8)
                    // Scaling shrinks only the drawn icon. Its layout bounds and padding keep
                    // their full size, so the tap area stays larger than the visible icon.
                    scaleX = 0.7f
                    scaleY = 0.7f
                }.lparams {
                    // END overrides the parent's CENTER gravity for this child alone, pinning the
                    // icon to the card's trailing edge.
                    gravity = Gravity.END
                }.setOnClickListener {
                    dismiss()
                }

                // Inside the textView block, `text` refers to the TextView's own property, so the
                // dialog's message is captured first; writing text = text there would assign the
                // view to itself.
                val b1 = text
                textView {
                    textColorResource = R.color.bassText
                    horizontalPadding = dip(64)
                    textSize = 14f
                    text = b1
                }

                val b2 = context.getString(R.string.go_now)
                textView {
                    textColor = Color.WHITE
                    horizontalPadding = dip(16)
                    verticalPadding = dip(2)
                    background = gradientDrawable {
                        setColor(0xfffbb225.toInt())
                        cornerRadius = dip(4).toFloat()
                    }
                    textSize = 14f
                    text = b2
                }.lparams {
                    verticalMargin = dip(16)
                }.setOnClickListener {
                    // This does not dismiss the dialog; the block must call dismiss() if the
                    // dialog should close.
                    block(this@AccoutRemindDialog)
                }

            // The card takes two thirds of the screen width.
            }.lparams(context.screenWidth / 3 * 2, wrapContent) { gravity = Gravity.CENTER }
        }.also {
            // If the dialog has no window yet, the safe call skips the gravity setting.
            window?.setGravity(Gravity.CENTER)
        }
    }
}
