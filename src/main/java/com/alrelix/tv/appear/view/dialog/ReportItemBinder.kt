/*
 * Fills one report option row: the item string becomes the title text.
 */
package com.alrelix.tv.appear.view.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alrelix.tv.R
import org.jetbrains.anko.find

class ReportItemBinder(private val dialog: ReportDialog) : (View, String, Int, Int) -> Unit {
    override fun invoke(view: View, item: String, position: Int, count: Int) {
        with(view) {
            find<TextView>(R.id.titleId).text = item
            // The checked state is read from the dialog for this item on every bind.
            find<CheckBox>(R.id.checkId).isChecked = dialog.isChecked(item)
        }
    }
}
