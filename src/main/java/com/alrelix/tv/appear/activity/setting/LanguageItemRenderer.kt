package com.alrelix.tv.appear.activity.setting

import android.widget.TextView
import app.support.AppSettings
import java.util.Locale

object LanguageItemRenderer : (TextView, Locale, Int) -> Boolean {
    override fun invoke(view: TextView, item: Locale, position: Int): Boolean {
        view.text = item.displayName
        // An entry counts as selected when its language tag (zh-CN, zh-TW…) equals the saved language.
        return item.toLanguageTag() == AppSettings.language
    }
}
