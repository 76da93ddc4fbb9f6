/*
 * Bottom input bar that takes one comment or reply and passes the trimmed text to a callback. The
 * hint lives in content: showReply sets it before showing, and createView reads it as the starting
 * hint. Once the edit text exists, the setter also updates its hint. send rejects blank text with
 * a toast and keeps the bar open; otherwise it calls back, clears the field and dismisses. A reply
 * hint stays until clear() resets it.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/** Bottom input bar for a comment or a reply; a non-blank text goes to the send callback. */
class CommentDialog(context: Context, private var onSendBlock: ((String) -> Unit)? = null) : AnkoDialog(context) {
    /**
     * Null until createView runs, and every use goes through ?., so calls made earlier leave the
     * view untouched.
     */
    private var input: EditText? = null

    /** Hint of the input, e.g. "@nickname" when replying. */
    var content: String = context.getString(R.string.to_comment)
        set(value) {
            // Before the view exists only the field changes, and createView then uses it as the
            // hint.
            field = value
            input?.hint = value
        }

    fun onSend(block: (String) -> Unit) {
        onSendBlock = block
    }

    fun showReply(hint: String) {
        content = hint
        show()
    }

    fun clear() {
        input?.setText("")
        content = context.getString(R.string.to_comment)
    }

    override fun AnkoContext<Context>.createView() {
        linearLayout {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = Color.WHITE
            horizontalPadding = dip(16)
            verticalPadding = dip(10)
            input = editText {
                hint = content
                textSize = 14f
                maxLines = 4
                horizontalPadding = dip(12)
                background = GradientDrawable().apply {
                    setColor(0xFFF2F2F2.toInt())
                    cornerRadius = dip(17).toFloat()
                }
            }.lparams(0, wrapContent, 1f)
            textView(R.string.send) {
                textSize = 15f
                textColorResource = R.color.triple
                horizontalPadding = dip(12)
                setOnClickListener { send() }
            }.lparams(wrapContent, wrapContent)
        }.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Asks for the keyboard to show as the bar opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    private fun send() {
        // Whitespace-only input trims to empty and is rejected; for example "  " becomes "".
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            context.shortToastRes(R.string.please_input_content)
            return
        }
        onSendBlock?.invoke(text)
        input?.setText("")
        dismiss()
    }
}
