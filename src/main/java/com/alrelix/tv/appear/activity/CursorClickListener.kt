/*
 * Makes the given text field's cursor visible whenever the attached view is clicked.
 */
package com.alrelix.tv.appear.activity

import android.view.View
import android.widget.EditText

class CursorClickListener(
    private val text: EditText
) : View.OnClickListener {

    override fun onClick(view: View) {
        text.isCursorVisible = true
    }

}
