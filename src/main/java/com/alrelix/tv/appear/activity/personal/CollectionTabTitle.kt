/*
 * Styles each tab title view by setting its normal and selected colors, text, size, height and
 * padding, plus callbacks for selection changes.
 */
package com.alrelix.tv.appear.activity.personal

import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.indicator.DefaultPagerTitleView
import com.alrelix.tv.support.tabHeight
import app.ui.text.fontWeight
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding

private object CollectionTabTitle : (DefaultPagerTitleView, Int, String) -> Unit {
    override fun invoke(view: DefaultPagerTitleView, position: Int, text: String) {
        with(view) {
            normalColor = ContextCompat.getColor(context, R.color.blackSubtitle)
            selectedColor = ContextCompat.getColor(context, R.color.bassText)
            this.text = text
            textSize = 17F
            // The height comes from tabHeight(), the same for every tab styled here.
            height = tabHeight()
            horizontalPadding = context.dip(32)
            // Selection is handled by CollectionTabSelected, while deselection sets the font
            // weight back to 400.
            onSelected(CollectionTabSelected)
            onDeselected { _, _ ->
                fontWeight(400)
            }
        }
    }
}
