package com.alrelix.tv.appear.view.popup

import android.content.Context
import android.view.View
import com.alrelix.tv.model.entity.ResourceData

/** The player's definition list above the definition button; choosing another one reports its display. */
class DefinitionPopup(context: Context) {
    private val popup = SelectionPopup<ResourceData>(context) { it.displayName ?: "${it.display}P" }

    fun setOnDefinitionSelected(block: (display: String) -> Unit) = popup.itemClick { block(it.display) }

    fun showAt(current: String?, items: List<ResourceData>, anchor: View) =
        popup.show(items.find { it.display == current }, items.sortedByDescending { it.definition }, anchor)
}
