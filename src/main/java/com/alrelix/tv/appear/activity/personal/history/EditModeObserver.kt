/*
 * Boolean delegate for the history screen's edit mode. Every assignment, even one to the same
 * value, relabels the header's right button (cancel or edit) and shows or hides the choose-all,
 * delete and bottom views.
 */
package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.tv.R
import com.alrelix.view.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EditModeObserver(initialValue: Boolean, val activity: HistoryActivity) :
    ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.headerView?.setRight(activity.getString(
            if (newValue) R.string.cancel else R.string.edit
        ))
        activity.chooseAllView visible newValue
        activity.deleteView visible newValue
        activity.bottomLayout visible newValue
        // This rebinds every row so HistoryItemBinder matches each checkbox layout to the new
        // mode. Pull-to-refresh stays off while editing.
        activity.historyAdapter.notifyDataSetChanged()
        activity.refreshLayout?.setEnableRefresh(!newValue)
    }
}
