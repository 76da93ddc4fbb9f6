/*
 * Contract for learning which of wifi, cellular, ethernet and VPN are connected.
 */
package app.net

interface NetworkListener {
    fun onNetworkChanged(wifiConnected: Boolean, cellularConnected: Boolean, ethernetConnected: Boolean, vpnConnected: Boolean)
}
