/*
 * Reacts after each change of the edit-mode flag. It swaps the header's right label between cancel
 * and edit, shows the bottom bar only while editing, and passes the new mode to the current tab's
 * fragment.
 */
package com.alrelix.tv.appear.activity.download

import android.view.View
import com.alrelix.tv.R
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class EditModeObserver(init: Boolean, private val activity: DownloadActivity) : ObservableProperty<Boolean>(init) {
  override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
    (activity.findViewById<View>(R.id.headerId) as? HeaderView)?.right = (activity.getString(if(newValue) R.string.cancel else R.string.edit))
    activity.bottomBar.visible(newValue)
    // If no fragment is registered under the current tab, nothing is notified.
    activity.fragments[activity.currentTab]?.notifyDataEdit(newValue)
  }
}
