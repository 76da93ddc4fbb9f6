/*
 * Turns Wi-Fi broadcasts into one-way-at-a-time onWifiChange calls for subclasses. Wi-Fi being
 * switched off reports false, and a connected Wi-Fi active network reports true. A lastState flag,
 * seeded from the stored "wifi" setting and kept only in memory, drops repeats of the same
 * direction.
 */
package com.alrelix.tv.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.alrelix.tv.app
import app.util.Log2
import app.cage.SettingStore

abstract class WifiReceiver : BroadcastReceiver() {

    private var lastState = SettingStore.getSettingOrDefault("wifi", false)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
            // A missing extra counts as DISABLED, so it reads as Wi-Fi off; ENABLING, ENABLED and
            // DISABLING are ignored.
            val state = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_DISABLED)
            if (state == WifiManager.WIFI_STATE_DISABLED && lastState) {
                Log2.log("lastState WIFI_STATE_DISABLED  ", "WifiReceiver")
                lastState = false
                onWifiChange(false)
            }
        }
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // Queried through app rather than context; if there is no service or no active
            // network, the broadcast is dropped and lastState is untouched.
            val mConnectivityManager = app.getSystemService(Context
                    .CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
            val netInfo = mConnectivityManager.activeNetworkInfo ?: return
            Log2.log("NETWORK_STATE_CHANGED_ACTION  ${netInfo.type}", "WifiReceiver")
            if (netInfo.isConnected && netInfo.type == ConnectivityManager.TYPE_WIFI && !lastState) {
                lastState = true
                onWifiChange(true)
            }
        }
    }

    abstract fun onWifiChange(isOpen: Boolean)
}
