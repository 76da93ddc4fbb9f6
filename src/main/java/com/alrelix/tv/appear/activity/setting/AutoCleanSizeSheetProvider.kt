/*
 * Builds the auto-clean size sheet. Each row shows the size with a G suffix, or the do-not-clear
 * label for 0. A row is marked selected when it equals AppSettings.autoCleanSize. Picking a row
 * saves the setting and updates the autoCleanSet label.
 */
package com.alrelix.tv.appear.activity.setting

import android.widget.TextView
import app.support.AppSettings
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import org.jetbrains.anko.setTextColorResource

class AutoCleanSizeSheetProvider(private val activity: SettingActivity) :
    () -> SelectionSheet<Int> {
    override fun invoke(): SelectionSheet<Int> {
        return SelectionSheet<Int>(activity).apply {
            renderWithSelect { text, item, _ ->
                text.text = if (item > 0) "${item}G" else activity.getString(R.string.donot_clear)
                // Returning true marks this row as the current choice.
                item == AppSettings.autoCleanSize
            }
            onSelectedChange { selected, current, lastSelected ->
                AppSettings.autoCleanSize = selected
                activity.findViewById<TextView>(R.id.autoCleanSet).text =
                    if (selected > 0) "${selected}G" else activity.getString(R.string.donot_clear)
                // The new row is coloured tripleText and the previous row bassText; either may be
                // null.
                current?.setTextColorResource(R.color.tripleText)
                lastSelected?.setTextColorResource(R.color.bassText)
            }
            items(activity.autoCleanSizeItems)
        }
    }
}
