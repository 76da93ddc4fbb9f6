/*
 * Binds one Filter to a row view of the SearchScreenView grid. Header items are disabled, and the
 * title shows the filter name. The item whose index i equals the chosen index stored for its line
 * gets the tripleText colour and the activity's selected background; every other item gets
 * bassText and no background.
 */
package com.alrelix.tv.appear.activity

import android.view.View
import android.widget.TextView

import com.alrelix.tv.R
import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter

import org.jetbrains.anko.textColorResource

class FilterItemBinder(private val customView: SearchScreenView<Filter>, private val activity: FilterActivity) : (View, Filter, Int, Int) -> Unit {

    override fun invoke(view: View, item: Filter, i: Int, line: Int) {
        // Header rows stay visible but cannot be focused or clicked.
        view.isEnabled = !item.isHeader()
        view.findViewById<TextView>(R.id.titleId).apply {
            text = item.name
            // If the line has no chosen entry, nothing in it is highlighted.
            val chosen= customView.chooseList[line]
            textColorResource = if (chosen != null && i == chosen) R.color.tripleText else R.color.bassText
            val selected= customView.chooseList[line]
            if (selected != null && i == selected) {
                background = activity.selectedBackground
            } else {
                background = null
            }
        }
    }

}
