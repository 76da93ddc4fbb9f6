/*
 * Fills a dialog row's TextView with the display text of one ResourceData entry, whatever its
 * position in the list.
 */
package com.alrelix.tv.appear.activity

import android.widget.TextView
import com.alrelix.tv.model.entity.ResourceData

internal object FoundDetailActivityDefinitionDialogItem :
    Function3<TextView, ResourceData, Int, Unit> {
    override fun invoke(textView: TextView, item: ResourceData, index: Int) {
        textView.text = item.display
    }
}
