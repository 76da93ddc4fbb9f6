/*
 * Builds a registration prompt dialog with the Anko layout DSL: a white rounded card, centred on
 * screen, with a reward icon, a grey caption, a bold line whose "20" is tinted, and a pill-shaped
 * register button. A close icon sits below the card. The button calls login(true) on the context
 * and then dismisses the dialog, while the close icon only dismisses it.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.login
import com.alrelix.view.color

import app.ui.text.medium
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class RegisterToGetIntegralDialog(context: Context) : AnkoDialog(context) {
    override fun AnkoContext<Context>.createView() {
        // The outer layout fills the dialog and centres both the card and the close icon inside
        // it.
        verticalLayout {
            gravity = Gravity.CENTER
            lparams(matchParent, matchParent)
            verticalLayout {
                gravity = Gravity.CENTER
                background = gradientDrawable {
                    // -0x1 is 0xFFFFFFFF as a signed Int, so the card is opaque white.
                    setColor(-0x1)
                    cornerRadius = context.dip(13).toFloat()
                }
                imageView(R.drawable.ic_reward).lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                }
                textView {
                    textSize = 14f
                    textColor = color(0xff999999)
                    text = "注册并登录"
                }.lparams(wrapContent, wrapContent) {

                }

                textView {
                    medium()
                    textSize = 18f
                    topPadding = dip(4)
                    textColorResource = R.color.bassText
                    // Highlights the "20" in the reward text
                    SpannableString("立即领取20积分").apply {
                        // Offsets 4 to 6 (end exclusive) cover indices 4 and 5 of the string, so
                        // editing the text means updating these numbers.
                        this.setSpan(ForegroundColorSpan(color(R.color.tripleText)), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.also {
                        text = it
                    }
                }.lparams(wrapContent, wrapContent) {}

                textView {
                    id = R.id.titleId
                    textSize = 16f
                    textColor = -0x1
                    verticalPadding = dip(8)
                    horizontalPadding = dip(21)
                    // A 16sp line plus 8dp of padding above and below makes the button about 37dp
                    // tall, so an 18dp radius gives it nearly round ends.
                    background = gradientDrawable {
                        cornerRadius = dip(18).toFloat()
                        setColor(color(R.color.tripleText))
                    }
                    text = "立即注册"
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(32)
                    bottomMargin = dip(16)
                }.setOnClickListener {
                    // The label in this@RegisterToGetIntegralDialog makes dismiss() act on the
                    // dialog and not on an inner DSL receiver.
                    context.login(true)
                    this@RegisterToGetIntegralDialog.dismiss()
                }
            }.lparams(dip(220), wrapContent)
            imageView(R.drawable.ic_shut) {
                // The padding enlarges the touch area around the small close icon.
                padding = dip(8)
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(16)
            }.setOnClickListener {
                this@RegisterToGetIntegralDialog.dismiss()
            }
        }
    }
}
