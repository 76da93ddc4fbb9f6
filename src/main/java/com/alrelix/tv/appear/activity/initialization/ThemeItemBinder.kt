/*
 * Binds one Theme to a list item's TextView, showing its label and setting the view's selected
 * state from the theme's flag.
 */
package com.alrelix.tv.appear.activity.initialization

import android.view.View
import android.widget.TextView
import com.alrelix.tv.R

object ThemeItemBinder : (View, InitializationActivity.Theme, Int, Int) -> Unit {
    override fun invoke(root: View, data: InitializationActivity.Theme, position: Int, length: Int) {
        val tv = root.findViewById<TextView>(R.id.item)
        tv.text = data.label;
        tv.isSelected = data.selected
    }
}
