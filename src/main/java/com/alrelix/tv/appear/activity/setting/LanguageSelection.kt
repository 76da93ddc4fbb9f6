/*
 * Builds the language picker as a SelectionSheet of Locale: rows drawn by LanguageItemRenderer,
 * selection changes sent to LanguageChangeCallback, and supportedLocales as the items.
 */
package com.alrelix.tv.appear.activity.setting

import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.support.supportedLocales
import java.util.Locale

/**
 * Each call builds a new sheet.
 */
class LanguageSelection(private val activity: SettingActivity) : () -> SelectionSheet<Locale> {
    override fun invoke() = SelectionSheet<Locale>(activity).apply {
        renderWithSelect(LanguageItemRenderer)
        onSelectedChange(LanguageChangeCallback(activity))
        items(supportedLocales)
    }
}
