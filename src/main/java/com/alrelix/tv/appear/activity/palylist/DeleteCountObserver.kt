/*
 * Property delegate that relabels the activity's delete button each time the selected count
 * changes.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class DeleteCountObserver(initialValue: Int,
                                   private val activity: PlaylistDetailActivity
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val selectNewCount=newValue
        // A count of 3 shows the delete string followed by （3）, while zero or less shows the bare
        // label.
        activity.deleteView.text = activity.getString(R.string.delete)+if(selectNewCount>0) "（"+selectNewCount+"）" else ""
    }

}
