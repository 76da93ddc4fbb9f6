/*
 * Binds one filter entry in a row of the search filter panel. The entry at index i counts as
 * selected when i equals the index stored for its row in the view's chooseList.
 */
package com.alrelix.tv.appear.activity.search

import android.view.View
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter
import org.jetbrains.anko.textColorResource

class FilterItemBinder(
    private val customView: SearchScreenView<Filter>,
    private val activity: SearchActivity
) : (View, Filter, Int, Int) -> Unit {
    override fun invoke(view: View, item: Filter, i: Int, line: Int) {
        val title = view.findViewById<TextView>(R.id.titleId)
        // Header entries are disabled.
        view.isEnabled = !item.isHeader()
        title.text = item.name
        // Selected entries get the tripleText color and the activity's selected background. Others
        // get bassText and no background, which clears any earlier selection styling on this view.
        title.textColorResource = if (i == customView.chooseList[line]) R.color.tripleText else R.color.bassText
        title.background =
            if (i == customView.chooseList[line]) this.activity.selectedBackground() else null
    }
}
