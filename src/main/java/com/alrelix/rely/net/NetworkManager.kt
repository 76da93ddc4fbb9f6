/*
 * Fans each network update out to every registered listener as four flags, one per transport. All
 * four are false when not connected or when the capabilities are null.
 */
package com.alrelix.rely.net

import android.net.NetworkCapabilities
import app.net.NetworkListener

object NetworkManager {
    val listeners = hashSetOf<NetworkListener>()

    fun updateNetworkState(connected: Boolean, caps: NetworkCapabilities?) {
        fun has(transport: Int) = connected && caps?.hasTransport(transport) == true
        listeners.forEach {
            it.onNetworkChanged(
                has(NetworkCapabilities.TRANSPORT_WIFI), has(NetworkCapabilities.TRANSPORT_CELLULAR),
                has(NetworkCapabilities.TRANSPORT_ETHERNET), has(NetworkCapabilities.TRANSPORT_VPN)
            )
        }
    }
}
