/*
 * Binds a filter entry into its row view, disabling header entries and highlighting only the entry
 * chosen for its row.
 */
package com.alrelix.tv.appear.activity.search

import android.view.View
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter
import org.jetbrains.anko.find
import org.jetbrains.anko.setTextColorResource

class FilterItemBinder(private val chooseView: SearchScreenView, private val activity: FilterActivity) : (View, Filter, Int, Int) -> Unit {
    override fun invoke(v: View, item: Filter, i: Int, line: Int) {
        v.isEnabled = !item.isHeader()
        val title = v.find<TextView>(R.id.titleId)
        title.text = item.name
        // chooseList holds one chosen index per row, so if chooseList[2] is 3, entry 3 of row 2
        // gets the highlight colour and background.
        title.setTextColorResource(if (i == chooseView.chooseList[line]) R.color.tripleText else R.color.bassText)
        title.background = if (i == chooseView.chooseList[line]) activity.selectedBackground() else null
    }
}
