/*
 * Locale helpers for the app. attachLanguage builds a new context from AppSettings.language
 * through updateResources, while changeAppLanguage rewrites the existing resources' configuration
 * in place. currentLauguage reads the system default, and supportedLocales is a fixed three-entry
 * list built lazily.
 */
package com.alrelix.tv.support

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.LocaleList
import app.support.AppSettings
import java.util.Locale

fun Context.attachLanguage(): Context {
    // Below API 24 the context is returned unchanged, so AppSettings.language is not applied on
    // those versions.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        updateResources(this, AppSettings.language)
    } else {
        this
    }
}


@Suppress("unused")
fun Context.changeAppLanguage(newLanguage: String) {
    // Only language codes are compared, so a request for "zh" while the current locale is zh-TW
    // returns early.
    if (newLanguage == currentLauguage.language)
        return

    val resources = resources
    val configuration = resources.configuration
    // This constructor treats the whole string as a language code, whereas updateResources parses
    // a full tag.
    val locale = Locale(newLanguage)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        configuration.setLocale(locale)
    } else {
        configuration.locale = locale
    }

    resources.updateConfiguration(configuration, resources.displayMetrics)
}

/**
 * The list is built once, on first access, in the order English, simplified Chinese, traditional
 * Chinese.
 */
private val supportedLocalesDelegate = lazy(
    initializer = {
        val locales = ArrayList<Locale>()

        locales += Locale.ENGLISH
        locales += Locale.SIMPLIFIED_CHINESE
        locales += Locale.TRADITIONAL_CHINESE

        locales
    }
)

val supportedLocales by supportedLocalesDelegate

val currentLauguage: Locale
    get() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            /**
             * This is the first entry of the user's ordered locale preferences.
             */
            LocaleList.getDefault()[0]
        else
            Locale.getDefault()

@TargetApi(Build.VERSION_CODES.N)
internal fun updateResources(context: Context, language: String): Context {
    val locale = Locale.forLanguageTag(language)

    val configuration = context.resources.configuration
    // The context's own configuration object is modified here before being passed on.
    configuration.setLocale(locale)
    // Replacing the locale list makes resource lookup consider only this one locale.
    configuration.setLocales(LocaleList(locale))

    return context.createConfigurationContext(configuration)
}
