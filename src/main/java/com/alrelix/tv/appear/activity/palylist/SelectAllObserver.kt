/*
 * Property delegate that keeps choose-all in sync. It flips the button label between choose all
 * and unchoose all, and sets each row's checkbox to match.
 */
package com.alrelix.tv.appear.activity.palylist

import android.view.View
import android.widget.CheckBox
import com.alrelix.tv.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SelectAllObserver(initialValue: Boolean,
                                 private val  activity:PlaylistDetailActivity)
    : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        val isSelectAll= newValue
        activity.chooseAllView.text= activity.getString(if(isSelectAll) R.string.all_not_choose else R.string.choose_all)
        //同步每个条目的勾选框
   activity.programAdapter.itemViews().forEach {
            val checkBoxTv=it.findViewById<View>(R.id.itemCheckBoxId);
            (checkBoxTv as CheckBox?)?.isChecked=isSelectAll
        }
    }
}
