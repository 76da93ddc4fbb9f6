/*
 * Handles the delete result. On success it removes matched entries from the adapter, shows a
 * toast, and leaves editing and select-all mode. Otherwise it shows a failure toast.
 */
package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.TobeSeen

internal suspend fun Box.onDeleteAllResult(argument: Argument?, activity: TobeSeenActivity) {
    // A null argument counts as a failure.
    if (argument?.success == true) {
        val programmes = take<ArrayList<TobeSeen>>("programmes")
        programmes?.also {
            activity.programAdapter().items.removeAll { p ->
                val tobeSeen = programmes.firstOrNull { t -> t.id == p.id }
                // Each matched entry is dropped from the list, so it can remove at most one
                // adapter item with that id.
                tobeSeen?.also { programmes.remove(it) }
                tobeSeen != null
            }
            // The item list was edited directly, so the whole adapter is refreshed.
            activity.programAdapter().notifyDataSetChanged()
        }
        activity.shortToastText(activity.getString(R.string.remove_from_watch))
        activity.setEditing(false)
        activity.setSelectAll(false)
    } else {
        activity.shortToastText(activity.getString(R.string.delete_fail))
    }
}
