/*
 * Puts a resource's display text into the view, and the position argument is ignored.
 */
package com.alrelix.tv.appear.adapter

import android.widget.TextView
import com.alrelix.tv.model.entity.ResourceData

val DefinitionTextBinder: (TextView, ResourceData, Int) -> Unit = { view: TextView, item: ResourceData, _: Int ->
    view.text = item.display
}
