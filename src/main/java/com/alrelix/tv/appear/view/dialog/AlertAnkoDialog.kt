/*
 * Builds a confirmation dialog with Anko: a white, rounded ConstraintLayout holds a message, a
 * horizontal divider, and a vertical divider that splits a cancel button from a confirm button.
 * The callbacks can be given through the constructor, okBlock or cancelBlock. They are read only
 * when a button is clicked, so they can be set after the dialog is shown. Each button runs its
 * callback, if there is one, and then dismisses the dialog. onCreate makes the window wrap its
 * content, so the dialog's size comes from the message's fixed width.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

/**
 * okText defaults to the affirm string resource. okClickBlock may start as null and is replaced by
 * any later call to okBlock.
 */
open class AlertAnkoDialog(context: Context, private val contextText: String, private val okText: String = context.getString(R.string.affirm), private var okClickBlock: (() -> Unit)? = null) :
    AnkoDialog(context) {

    private var contentView: TextView? = null

    // 确定
    private var okButton: TextView? = null

    // 取消
    private var cancelButton: TextView? = null

    // 左侧文本点击
    private var cancelClickBlock: (() -> Unit)? = null

    /**
     * Stays null until createView assigns the message view, so callers must read it only after the
     * layout is built.
     */
    val content: TextView?
        get() = contentView

    /**
     * Replaces any earlier cancel callback.
     */
    fun cancelBlock(block: () -> Unit) {
        this.cancelClickBlock = block
    }

    fun okBlock(block: () -> Unit) {
        this.okClickBlock = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the window height and width to WRAP_CONTENT and writes the attributes back, so the
        // window shrinks to fit the layout.
        window?.attributes?.also {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = it
        }
    }

    override fun AnkoContext<Context>.createView() {
        constraintLayout {
            background = gradientDrawable {
                setColor(Color.WHITE)
                cornerRadius = dip(5).toFloat()
            }
            contentView = textView {
                id = R.id.titleId
                textSize = 15f
                textColorResource = R.color.bassText
                gravity = Gravity.CENTER
                horizontalPadding = dip(16)
                verticalPadding = dip(32)
                text = contextText
            }.lparams(width = context.screenWidth / 10 *6,height = wrapContent) {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
            }

            view {
                id = R.id.view1Id
                backgroundColor = 0xFFD5D5D5.toInt()
            }.lparams(width = matchConstraint, height = 1) {
                topToBottom = R.id.titleId
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }

            // Both edges are tied to the message's start and end, so this 1 px line is centred
            // under it. Its 44 dip height sets the height of the button row.
            view {
                id = R.id.view2Id
                backgroundColor = 0xFFD5D5D5.toInt()
            }.lparams(width = 1, height = dip(44)) {
                startToStart = R.id.titleId
                endToEnd = R.id.titleId
                topToBottom = R.id.view1Id
            }

            cancelButton = textView {
                textColorResource = R.color.tripleText
                textSize = 15f
                gravity = Gravity.CENTER
                setText(R.string.cancel)
            }.lparams(width = matchConstraint, height = matchConstraint) {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = R.id.view2Id
                topToTop = R.id.view2Id
                bottomToBottom = R.id.view2Id
            }
            // With or without a callback, a click always ends with dismiss, and the callback runs
            // first.
            cancelButton?.setOnClickListener {
                if (cancelClickBlock == null) {
                    this@AlertAnkoDialog.dismiss()
                    return@setOnClickListener
                }
                cancelClickBlock?.invoke()
                this@AlertAnkoDialog.dismiss()
            }

            okButton = textView {
                textColorResource = R.color.tripleText
                textSize = 15f
                gravity = Gravity.CENTER
                text = okText
            }.lparams(width = matchConstraint, height = matchConstraint) {
                endToEnd = ConstraintSet.PARENT_ID
                startToStart = R.id.view2Id
                topToTop = R.id.view2Id
                bottomToBottom = R.id.view2Id
            }
            // This works the same way as cancel, but uses okClickBlock and the right half of the
            // row.
            okButton?.setOnClickListener {
                if (okClickBlock == null) {
                    this@AlertAnkoDialog.dismiss()
                    return@setOnClickListener
                }
                okClickBlock?.invoke()
                this@AlertAnkoDialog.dismiss()
            }
        }
    }
}
