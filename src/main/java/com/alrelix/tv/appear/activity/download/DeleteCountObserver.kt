/*
 * Relabels the activity's delete view whenever the delegated count changes.
 */
package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class DeleteCountObserver(init: Int, private val activity: DownloadActivity) : ObservableProperty<Int>(init) {
  override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
    // A count of 3 appends （3） in full-width parentheses, while zero or a negative count shows the
    // plain label.
    activity.deleteView.text = "${activity.getString(R.string.delete)}${if(newValue > 0) "（$newValue）" else ""}"
  }
}
