/*
 * Anko builders for account forms; each adds one view to the ConstraintLayout and returns it,
 * placed relative to an id the caller passes.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import app.res.ids.drawable.stateListDrawable
import com.alrelix.tv.R
import com.alrelix.view.visible
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/** Rows shared by the account screens: an input field, a red hint below a view, a clear icon in a field, a wide button. */
internal fun _ConstraintLayout.input(viewId: Int, hintRes: Int, below: Int, init: EditText.() -> Unit = {}) = editText {
    id = viewId
    setHint(hintRes)
    maxLines = 1
    init()
}.lparams(matchConstraint, dip(48)) {
    // PARENT_ID pins the field to the top of the parent; any other id puts it under that view,
    // 16dp below.
    if (below == PARENT_ID) topToTop = below else topToBottom = below
    startToStart = PARENT_ID
    endToEnd = PARENT_ID
    horizontalMargin = dip(36)
    topMargin = dip(16)
}

internal fun _ConstraintLayout.hint(textRes: Int, below: Int) = textView(textRes) {
    textSize = 12f
    textColor = 0xFFE02020.toInt()
    visible(false)
}.lparams {
    topToBottom = below
    // Left-aligned with the view it sits under, not with the parent.
    startToStart = below
}

internal fun _ConstraintLayout.clear(viewId: Int, editId: Int, edit: () -> EditText) = imageView(R.drawable.ic_clean) {
    id = viewId
    padding = dip(8)
    visible(false)
    // edit is called at click time, so it may return a field assigned after this icon is built.
    setOnClickListener { edit().setText("") }
}.lparams {
    endToEnd = editId
    topToTop = editId
    bottomToBottom = editId
}

internal fun _ConstraintLayout.button(
    textRes: Int, below: Int, style: (TextView) -> (StateListDrawable) -> Unit = ::CodeViewButtonStyle, click: () -> Unit
) = textView(textRes) {
    // Every button built here gets this same id.
    id = R.id.handleButtonId
    gravity = android.view.Gravity.CENTER
    textColor = android.graphics.Color.WHITE
    // Starts disabled; it stays so until a caller sets isEnabled.
    isEnabled = false
    setOnClickListener { click() }
}.lparams(matchConstraint, dip(40)) {
    topToBottom = below
    startToStart = PARENT_ID
    endToEnd = PARENT_ID
    horizontalMargin = dip(36)
    topMargin = dip(32)
}.also { button -> button.background = stateListDrawable { style(button)(this) } }
