/*
 * Builds a full-screen dimmed dialog with a centered message and two rounded text buttons, laid
 * out in a ConstraintLayout through Anko. createView fills the three view fields and attaches the
 * inherited clickListener to the buttons and the root layout. bindClickListener can later replace
 * that listener on both buttons. onCreate stretches the window to the screen and sets the dim
 * behind it, and callers reach the buttons through cancel and ok.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.res.ids.drawable.gradientDrawable

import com.alrelix.tv.R

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout

class PlayerDownloadRemindDialog(context: Context) : AnkoDialog(context) {


    /**
     * Kept so the getters and bindClickListener can reach the views; all three stay null until
     * createView runs.
     */
    private var contentText : TextView? = null
    private var cancelBtn : TextView? = null
    private var okBtn : TextView? = null

    override fun AnkoContext<Context>.createView() {
        constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            contentText = textView {
                id = R.id.titleId
                gravity = Gravity.CENTER
                // The hex literal is beyond Int range, so Kotlin types it as Long; toInt keeps the
                // low 32 bits as the ARGB color int.
                textColor = 0xffeaeaea.toInt()
                textSize = 16f
                setText(R.string.unable_mobile_network_download)
            }.lparams(wrapContent, wrapContent) {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Pinning both top and bottom to the parent centers the title vertically, and the
                // 20dp bottom margin nudges that center upward.
                bottomMargin = context.dip(20)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // Sets the listener on the root layout, so taps outside the buttons reach it too,
                // using whatever value clickListener held when the view was built.
                this@constraintLayout.setOnClickListener(clickListener)
            }
            cancelBtn = textView {
                id = R.id.cancelId
                textSize = 16f
                horizontalPadding = context.dip(8)
                verticalPadding = context.dip(4)
                textColor = 0xfffaaa04.toInt()
                background = gradientDrawable {
                    cornerRadius =  context.dip(30).toFloat()
                    setStroke(context.dip(1), 0xfffaaa04.toInt())
                    setColor(Color.TRANSPARENT)
                }
                setOnClickListener(clickListener)
                setText(R.string.only_wifi_download)
            }.lparams {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                // This end links to ok's start while ok's start links back here, forming a
                // horizontal chain; the packed style on this head centers both buttons as a group,
                // and the 26dp margins on each side leave a 52dp gap.
                endToStart = R.id.okId
                // Top to the title and bottom to the parent centers the buttons in the space below
                // the message.
                topToBottom = R.id.titleId
                rightMargin = context.dip(26)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            }
            okBtn = textView {
                id = R.id.okId
                textSize = 16f
                horizontalPadding = context.dip(8)
                verticalPadding = context.dip(4)
                textColor = Color.WHITE
                background = gradientDrawable {
                    cornerRadius =  context.dip(30).toFloat()
                    setStroke(context.dip(1), 0xfffaaa04.toInt())
                    setColor(ContextCompat.getColor(context, R.color.triple))
                }
                setOnClickListener(clickListener)
                setText(R.string.download_cache_set)
            }.lparams {
                startToEnd = R.id.cancelId
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = context.dip(26)
                topToBottom = R.id.titleId
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

        }
    }

    val cancel: TextView?
        get() = cancelBtn

    val ok: TextView?
        get() = okBtn

    override fun bindClickListener(listener: (View) -> Unit) {
        clickListener = listener
        // Only the buttons get the new listener; the root keeps the one captured in createView. If
        // this runs before createView, the fields are null and only the stored listener takes
        // effect, which createView then applies.
        cancel?.setOnClickListener(listener)
        ok?.setOnClickListener(listener)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            attributes?.run {
                height = WindowManager.LayoutParams.MATCH_PARENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                dimAmount = 0.7f
                // Assigning back through Window.setAttributes makes the window apply the new size
                // and dim; changing the object alone does not.
                window?.attributes = this
            }
        }
    }
}
