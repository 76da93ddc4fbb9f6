/*
 * Forwards system connectivity events to NetworkManager. A capability change reports connected
 * with the new capabilities, and a loss reports disconnected with none. Availability on its own
 * reports nothing.
 */
package app.net

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.alrelix.rely.net.NetworkManager

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
    }

    override fun onLost(network: Network) {
        NetworkManager.updateNetworkState(false, null)
    }

    override fun onCapabilitiesChanged(network: Network, nc: NetworkCapabilities) {
        NetworkManager.updateNetworkState(true, nc)
    }
}
