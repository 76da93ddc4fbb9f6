/*
 * Property delegate that switches the playlist screen into or out of edit mode. It swaps the edit
 * button text, shows or hides the choose-all, delete and bottom bar views, and sets the selection
 * mode on every program.
 */
package com.alrelix.tv.appear.activity.palylist

import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class EditModeObserver(initialValue: Boolean
,private val  activity:PlaylistDetailActivity
) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        val isEditMode = newValue
        activity.findViewById<TextView>(R.id.editPlayList)!!.text =activity. getString(if (isEditMode) R.string.cancel else R.string.edit)
        activity.chooseAllView.visible(isEditMode)
        activity.deleteView.visible(isEditMode)
        activity.bottomBar.visible(isEditMode)
        // Every adapter item must be a Program, or this cast throws.
        activity.programAdapter.items.forEach{ (it as Program).selecteMode=isEditMode}
        // The flags are set first, then every row is notified with the SELECT_MODE payload.
        activity.programAdapter.notifyItemRangeChanged(0,activity.programAdapter.items.size,"SELECT_MODE")
    }

}
