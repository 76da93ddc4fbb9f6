/*
 * Saves the language tag of a newly chosen locale and recreates the activity so it reloads in that
 * language. Picking the language already saved does nothing.
 */
package com.alrelix.tv.appear.activity.setting

import android.widget.TextView
import app.support.AppSettings
import java.util.Locale

class LanguageChangeCallback(private val activity: SettingActivity) :
    (Locale, TextView?, TextView?) -> Unit {
    override fun invoke(selected: Locale, current: TextView?, lastSelected: TextView?) {
        if (AppSettings.language != selected.toLanguageTag()) {
            AppSettings.language = selected.toLanguageTag()
            activity.recreate()
        }
    }
}
