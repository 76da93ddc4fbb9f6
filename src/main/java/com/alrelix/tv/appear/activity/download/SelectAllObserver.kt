package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SelectAllObserver(init: Boolean, private val activity: DownloadActivity) : ObservableProperty<Boolean>(init) {

  override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
    activity.selectAllView.text = if (newValue) activity.getString(R.string.all_not_choose) else activity.getString(R.string.choose_all)
    // A row tap that leaves some unchosen sets false too: only "choose all" and clearing a full choice touch every row.
    if (!newValue && activity.chooseCount != activity.fragments[activity.currentTab]?.dataSum) return
    activity.fragments[activity.currentTab]?.notifyDataAllCheck(newValue)
    activity.updateDeleteCount(if(newValue) activity.fragments[activity.currentTab]?.dataCheckSum ?: 0 else 0)
  }
}
