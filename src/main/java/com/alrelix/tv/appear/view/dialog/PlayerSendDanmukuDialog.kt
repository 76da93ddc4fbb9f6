/*
 * Danmaku input shown at the bottom over the player, with a send label and a row of eight colour
 * cells. Tapping a cell stores its colour in PlayerSet.danmakuColor and rebinds every cell; the
 * row is also bound once at creation. send rejects blank text with a toast. Otherwise it passes
 * the trimmed text to the callback, clears the field and dismisses.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import com.alrelix.tv.R
import com.alrelix.tv.model.PlayerSet
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/** Danmaku input over the player: text, a colour row (sets PlayerSet.danmakuColor) and send. */
class PlayerSendDanmukuDialog(context: Context) : AnkoDialog(context) {
    /**
     * Index i here is the i-th cell in the row, and the first cell is white.
     */
    private val colors = intArrayOf(Color.WHITE, 0xFFFE0302.toInt(), 0xFFFF7204.toInt(), 0xFFFFAA02.toInt(),
        0xFFFFD302.toInt(), 0xFF00CD00.toInt(), 0xFF4266BE.toInt(), 0xFFCC0273.toInt())
    private var onSend: ((String) -> Unit)? = null
    private var input: EditText? = null

    fun setOnSend(block: (String) -> Unit) {
        onSend = block
    }

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            backgroundColor = Color.WHITE
            horizontalPadding = dip(16)
            verticalPadding = dip(10)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                input = editText {
                    hint = context.getString(R.string.to_send_danmaku)
                    textSize = 14f
                    maxLines = 1
                }.lparams(0, wrapContent, 1f)
                textView(R.string.send) {
                    textSize = 15f
                    textColorResource = R.color.triple
                    horizontalPadding = dip(12)
                    setOnClickListener { send() }
                }
            }.lparams(matchParent, wrapContent)
            // A 32dp strip that receives one cell per colour in bindColors.
            val row = linearLayout { gravity = Gravity.CENTER_VERTICAL }.lparams(matchParent, dip(32))
            bindColors(row)
        }.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    private fun bindColors(row: LinearLayout) {
        // One cell per colour, created inside row in index order.
        val cells = colors.indices.map { ColorCellFactory(AnkoContext.createDelegate(row), it) }
        // Each binder gets the cell, its colour, its index and the total count, which is 8.
        fun bindAll() = cells.forEachIndexed { i, cell -> ColorCellBinder(cell, colors[i], i, colors.size) }
        cells.forEachIndexed { i, cell ->
            cell.setOnClickListener {
                PlayerSet.danmakuColor = colors[i]
                // Rebinds all cells after the new colour is stored, so each binder reads the same
                // current setting.
                bindAll()
            }
        }
        bindAll()
    }

    private fun send() {
        // Whitespace-only input trims to empty, shows a toast and keeps the dialog open.
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            context.shortToastRes(R.string.please_input_content)
            return
        }
        onSend?.invoke(text)
        input?.setText("")
        dismiss()
    }
}
