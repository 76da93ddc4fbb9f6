/*
 * Shows a centered modal panel with a message and a row of two pill-shaped buttons. onCreate lets
 * the base class set the dialog up first, then shrinks the window to its content and gives it a
 * fade animation. createView builds the view tree with Anko builders. Both buttons have fixed ids
 * and share the inherited clickListener, so click handling has to tell them apart by id.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class DownloadRemindDialog(context: Context) : AnkoDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super runs first so the window exists. If there is no window, the method returns and the
        // default size and animation stay.
        val params = window?.attributes ?: return
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.windowAnimations = R.style.fade_animation
        // Writing the attributes back through window.attributes makes the window apply the new
        // size and animation.
        window?.attributes = params
    }

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            // The panel width leaves 48dp on each side. On a 1080px screen at density 3, dip(96)
            // is 288, so the panel is 792px wide.
            layoutParams = LinearLayout.LayoutParams(context.screenWidth - context.dip(96), wrapContent)
            gravity = Gravity.CENTER
            background = gradientDrawable {
                setColor(Color.WHITE)
                cornerRadius = context.dip(5).toFloat()
            }
            textView {
                text = context.getString(R.string.unable_mobile_network_download)
                textSize = 16f
                textColorResource = R.color.bassText
                // Adds 2dp of extra space between lines and keeps the line-height multiplier at 1.
                setLineSpacing(dip(2).toFloat(), 1f)
            }.lparams(wrapContent, wrapContent) {
                verticalMargin = dip(24)
                horizontalMargin = dip(24)
            }
            linearLayout {
                textView {
                    text = context.getString(R.string.only_wifi_download)
                    // This is the outlined button, with a transparent fill and a 1dp stroke in the
                    // triple color. The okId button below is its filled counterpart with white
                    // text.
                    id = R.id.cancelId
                    textSize = 14f
                    textColorResource = R.color.triple
                    verticalPadding = dip(4)
                    horizontalPadding = dip(16)
                    setOnClickListener(clickListener)
                    background = gradientDrawable {
                        cornerRadius = context.dip(30).toFloat()
                        setStroke(
                            context.dip(1),
                            ContextCompat.getColor(context, R.color.triple)
                        )
                        setColor(Color.TRANSPARENT)
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    horizontalMargin = dip(8)
                }
                textView {
                    id = R.id.okId
                    text = context.getString(R.string.download_cache_set)
                    textSize = 14f
                    textColor = Color.WHITE
                    verticalPadding = dip(4)
                    horizontalPadding = dip(16)
                    setOnClickListener(clickListener)
                    background = gradientDrawable {
                        cornerRadius = context.dip(30).toFloat()
                        setColor(ContextCompat.getColor(context, R.color.triple))
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    horizontalMargin = dip(8)
                }
            }.lparams(wrapContent, wrapContent) {
                horizontalMargin = dip(32)
                verticalMargin = dip(16)
            }
        }
    }

}
