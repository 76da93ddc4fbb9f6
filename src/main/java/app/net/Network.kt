/*
 * Reports whether the app is online or on Wi-Fi from app.networkType. observeNetwork lets an
 * activity get callbacks with the old and new states until the activity is destroyed. On first use
 * it registers a NetworkStateCallback as the default network callback. Each call then adds its own
 * listener to NetworkManager.listeners and removes that listener on ON_DESTROY.
 */
package app.net

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alrelix.rely.NetworkType
import com.alrelix.rely.net.NetworkManager
import com.alrelix.rely.networkType
import com.alrelix.tv.app

/** The app's network state, and its changes while an activity lives. */
object Network {
    /**
     * Stays true once set, so the system callback is registered at most once for the whole
     * process.
     */
    private var callbackRegistered = false

    fun isConnected() = app.networkType != NetworkType.NONE

    fun isWifi() = app.networkType == NetworkType.WIFI

    fun observeNetwork(owner: FragmentActivity, block: (oldConn: Boolean, newConn: Boolean, oldWifi: Boolean, newWifi: Boolean) -> Unit) {
        if (!callbackRegistered) {
            (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(NetworkStateCallback())
            callbackRegistered = true
        }
        // Seeded from the current state so the first callback has a real old value, then
        // overwritten after each callback.
        var conn = isConnected()
        var wifi = isWifi()
        val listener = object : NetworkListener {
            override fun onNetworkChanged(wifiConnected: Boolean, cellularConnected: Boolean, ethernetConnected: Boolean, vpnConnected: Boolean) {
                // Any one transport counts as connected; for example, only VPN true gives newConn
                // true and newWifi false.
                val newConn = wifiConnected || cellularConnected || ethernetConnected || vpnConnected
                block(conn, newConn, wifi, wifiConnected)
                conn = newConn
                wifi = wifiConnected
            }
        }
        NetworkManager.listeners += listener
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) NetworkManager.listeners -= listener
        })
    }
}
