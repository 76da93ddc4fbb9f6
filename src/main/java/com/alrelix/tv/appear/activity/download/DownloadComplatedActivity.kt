package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.R
import com.alrelix.view.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DownloadComplatedActivity {

    // Switches the header action text, the edit bar and the list when edit mode changes.
    class EditModeObserver(
            value: Boolean,
            private val activity: DownloadComplatedActivity
    ) : ObservableProperty<Boolean>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // headerOf can return null; only the header text is skipped then, and the edit bar and
            // list still follow the new mode.
            headerOf(activity)?.run {
                setRight(activity.getString(if (newValue) R.string.cancel else R.string.edit))
            }
            editLayoutOf(activity).visible = newValue
            // Rebinds every row so each one redraws for the new mode.
            adapterOf(activity).notifyDataSetChanged()
        }
    }

    // Shows the number of selected items on the delete button.
    class SelectedCountObserver(
            count: Int,
            private val activity: DownloadComplatedActivity
    ) : ObservableProperty<Int>(count) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // The count is added in full-width brackets only when above zero, so 3 gives the label
            // plus "（3）" and 0 gives the bare label.
            deleteButtonOf(activity).text = activity.run {
                "${getString(R.string.delete)}${if (newValue > 0) "（$newValue）" else ""}"
            }
        }
    }

    // Checks or unchecks every resource and updates the selection count.
    class SelectAllObserver(
            selected: Boolean,
            private val activity: DownloadComplatedActivity
    ) : ObservableProperty<Boolean>(selected) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            chooseButtonOf(activity).text = activity.run {
                getString(if (newValue) R.string.all_not_choose else R.string.choose_all)
            }

            // Flags are set before the notify so the rebind sees them.
            adapterOf(activity).resources.forEach { it.setCheckedOf(activity, newValue) }
            adapterOf(activity).notifyDataSetChanged()
            // The count is the whole list or nothing: 5 resources gives 5 when selecting all and 0
            // when clearing.
            activity.setChooseCountOf(
                    if (newValue) adapterOf(activity).resources.size else 0
            )
        }
    }
}
