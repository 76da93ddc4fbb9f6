/*
 * Reports whether any network is connected and stores that answer under the "conn" setting on
 * every call; offline() negates it, so it writes the setting too.
 */
package com.alrelix.tv.ipfs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.cage.SettingStore

fun Context.isNetworkAvailable(): Boolean {
    // Get the network info
    val connectivityManager = (getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
    if (connectivityManager == null) {
        SettingStore.instance.putSetting("conn", false)
        return false
    }else{
        val infos = connectivityManager.allNetworkInfo
        if (infos != null && infos.isNotEmpty()) {
            // The first CONNECTED network returns true; a null or empty list, or no connected
            // network, ends in false.
            for (info in infos) {
                if (info.state == NetworkInfo.State.CONNECTED) {
                    SettingStore.instance.putSetting("conn", true)
                    return true
                }
            }
        }
        SettingStore.instance.putSetting("conn", false)
        return false
    }
}

fun Context.offline():Boolean{
    return !isNetworkAvailable()
}
