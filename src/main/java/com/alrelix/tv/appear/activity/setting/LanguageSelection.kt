package com.alrelix.tv.appear.activity.setting

import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.support.languages
import java.util.Locale

/**
 * Each call builds a new sheet. LanguageChange gets this selection object, not the sheet.
 */
class LanguageSelection(private val activity: SettingActivity) : () -> SelectionSheet<Locale> {
    override fun invoke() = SelectionSheet<Locale>(activity).apply {
        renderWithSelect(LanguageRender)
        onSelectedChange(LanguageChange(this@LanguageSelection))
        items(languages())
    }
}
