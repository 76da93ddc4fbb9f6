/*
 * Int delegate for the selected count. Every assignment relabels the delete view with the count
 * and the choose-all view with the text for the current selection state.
 */
package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.tv.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SelectionCountObserver(
    initialValue: Int,
    private val activity: HistoryActivity
) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val selectedCount = newValue
        activity.deleteView.text = "${activity.getString(
            R.string.delete
        )}${selectedCount.takeIf { it > 0 }?.let { "（$it）" }.orEmpty()}"
        activity.chooseAllView.text =
            if (selectedCount == activity.totalCount) {
                // This branch is the only place that writes isAllChosen, and it is reached when
                // the count equals totalCount.
                activity.isAllChosen = true
                activity.getString(R.string.all_not_choose)
            } else {
                activity.getString(R.string.choose_all)
            }
    }
}
