package com.alrelix.tv

/** Build settings (the Android build would generate this class). */
object BuildConfig {
    const val DEBUG = false
}
