package com.alrelix.tv

import android.provider.Settings
import com.facebook.soloader.SoLoader

// The application of every Robolectric test: the app's own start-up on a device-like setup (Robolectric loads no
// native libraries and gives no ANDROID_ID)
class TestApp : App() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        super.onCreate()
    }
}
