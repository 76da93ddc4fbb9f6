/*
 * Refreshes the delete button label each time the delegated count is assigned.
 */
package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DeleteCountDelegate(
		capturedInitialValue: Any?,
		initialValue: Int,
		private val activity: DownloadDetailActivity
) : ObservableProperty<Int>(initialValue) {
	override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
		// A value of 3 gives the delete string followed by （3）; 0 or less gives the bare string.
		activity.deleteButton.text = "${activity.getString(R.string.delete)}${ if (newValue > 0) "（$newValue）" else "" }"
	}
}
