/*
 * Owns a lazily built IPFS daemon and turns its start and failure callbacks into IpfsEvents for
 * the optional listener. start tears down any earlier run, saves the offline choice to
 * SettingStore and launches the daemon's init chain, while stop cancels that chain and destroys
 * the daemon. connectMainPeer works only once the daemon is working: it looks for a bootstrap host
 * among current peers or dials the bootstraps in turn, then stores the result and broadcasts
 * ACTION_IPFS_INITED.
 */
package com.alrelix.tv.ipfs

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import app.cage.SettingStore
import app.util.debug
import app.util.Log2
import com.alrelix.ipfs.Daemon
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.file
import com.alrelix.rely.hasExternalPermission
import com.alrelix.report.Reporter
import com.alrelix.tv.app
import com.alrelix.tv.BOOTSTRAPS
import com.alrelix.tv.currentUser
import com.alrelix.tv.privateKey
import com.alrelix.tv.publicKey
import com.alrelix.tv.swarmkeyWord

class IpfsService(
    private val _context: Context,
    val events: ((IpfsEvents) -> Unit)? = null
) {
    private var _isStarting = false
    private var _isOffline = false
    /**
     * Makes INITED fire only on the first successful start of this instance, so later restarts
     * raise only STARTED.
     */
    private var _centerInited = false
    private var daemonTask: Chain<Unit>? = null

    private val daemon by lazy {
        Daemon(_context)
            .root(_context.filesDir)
            .repo(_context.file("alrelix_repo"))
            .swarmkey(swarmkeyWord)
            .bootstraps(BOOTSTRAPS)
            .privateKey(privateKey)
            .publicKey(publicKey)
            .apiPort(5120)
            .gatewayPort(8120)
            .swarmPort(4120)
            .newestVersion("0.5.1")
            .started {
                _isStarting = false
                debug("init is _centerInited:$_centerInited", TAG)
                if (!_centerInited) {
                    debug("init dispatch IpfsEvents.INITED", TAG)
                    events?.invoke(IpfsEvents.INITED)
                    _centerInited = true
                }
                events?.invoke(IpfsEvents.STARTED)
            }.failed {
                // Clears the starting flag on failure as well as on success, so a failed launch no
                // longer reports starting.
                _isStarting = false
                events?.invoke(IpfsEvents.FAILED)
                Log2.warnOn(it, TAG)
                app.currentActivity()?.apply {
                    // When a start fails and external storage permission is missing, the current
                    // activity, if there is one, is asked for it with request code 1.
                    if (!_context.hasExternalPermission) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                            1
                        )
                    }
                }
            }
    }

    fun start(offline: Boolean = false): Chain<Unit> = synchronized(this) {
        debug("Reday start  offline = $offline", "$TAG--start")
        // Stopping first cancels any running init chain and destroys the daemon, so a restart
        // begins from a stopped daemon.
        stop()
        val args = if (offline) "--offline" else ""
        SettingStore.instance.putSetting("offline", offline)
        _isStarting = true
        _isOffline = offline
        // init runs with either "--offline" or an empty argument, plus "--init". call() starts the
        // chain, and the same chain is returned so callers can follow it.
        daemonTask = daemon.init(args, "--init")
        daemonTask?.call()
        daemonTask!!
    }

    fun stop() {
        if (app.isDebugMode() || _isStarting) {
            debug("Reday stop", TAG)
        }
        daemonTask?.cancel()
        daemon.destory()
        _isStarting = false
    }

    val working: Boolean
        get() = daemon.working

    val starting: Boolean
        get() = _isStarting

    val offline: Boolean
        get() = _isOffline

    /**
     * Any exception from connectPeers counts as false. The result is stored and ACTION_IPFS_INITED
     * is broadcast whether or not a peer was reached.
     */
    suspend fun connectMainPeer() =
        try {
            connectPeers()
        } catch (ex: Throwable) {
            false
        }.also {
            connectedMainPeer = it
            app.sendBroadcast(Intent("ACTION_IPFS_INITED"))
        }

    var connectedMainPeer = false
        private set

    private suspend fun connectPeers(): Boolean {
        // The daemon may not be running yet even when the app is online
        if (!working) {
            return false
        }
        val peers = ipfs.peers().peers ?: emptyList()
        // A main peer is already connected when a peer address contains the host part of a bootstrap address
        if (peers.any { peer ->
                BOOTSTRAPS.any { addr ->
                    addr.split("/ipfs/").firstOrNull()?.let { peer.addr.indexOf(it) >= 0 } == true
                }
            }) {
            return true
        }
        // Bootstraps are dialed in list order, and the first successful connect ends the loop.
        // Every attempt, whether it fails or throws, is closed in Reporter with its outcome.
        BOOTSTRAPS.forEach { addr ->
            val progress =
                Reporter.connect.start(currentUser()?.id, addr)
            try {
                val connResult = ipfs.connect(addr)
                Reporter.connect
                    .end(progress, connResult.success)
                if (connResult.success) {
                    return true
                }
            } catch (ex: Throwable) {
                Reporter.connect.end(progress, false)
            }
        }
        return false
    }
}
