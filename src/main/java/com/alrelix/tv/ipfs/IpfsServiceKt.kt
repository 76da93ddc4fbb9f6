/*
 * Creates one shared IPFS service for the app and routes its lifecycle events into network,
 * sharing and reporting behaviour. The first call stores the service on app. Every call then asks
 * it to start. The INITED event registers a network observer once, using the supplied activity.
 * That observer restarts the node or toggles sharing when the connection or wifi state changes.
 * STARTED and FAILED both report to Reporter, and FAILED can also ask again for storage
 * permission.
 */
package com.alrelix.tv.ipfs

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.cage.SettingStore
import app.net.Network
import app.support.AppSettings
import app.util.Log2
import com.alrelix.ipfs.ipfs
import com.alrelix.report.Reporter
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.hasExternalPermission
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.waitIpfs
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.currentUser
import com.alrelix.tv.app
import com.alrelix.tv.service.startAllDownloadTask
import com.alrelix.tv.support.permissionAny
import com.alrelix.view.anko.AnkoActivity
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

internal val TAG:String = "IPFS"

/**
 * Returns the service held on app and asks it to start on every call, so calling again restarts it
 * rather than creating a second instance.
 */
fun Context.bindIpfs(with: FragmentActivity?): IpfsService {
    // Creation only happens while no service is stored, so the event handler below is attached
    // once for the app's lifetime.
    if(app.ipfsService==null){
        // Held weakly so the long-lived service callback does not keep the activity alive; if it
        // has been collected, no network observer is registered.
        val withRef = WeakReference(with)
        app.ipfsService = applicationContext.run { IpfsService(this) {
            when (it) {
                IpfsEvents.INITED -> {
                    Log2.info("on IpfsEvents.INITED", "NewworkChanged")
                    // bindCount starts the observer registration only on the first INITED; it is
                    // incremented whether or not the activity was still available.
                    if (app.bindCount == 0) {
                        Log2.debug("bind onNetworkChanged", "NewworkChanged")
                        val bind: FragmentActivity? = withRef.get()
                        if (bind != null) {
                            Network.observeNetwork(bind) { oldConn, newConn, oldWifi, newWifi ->
                                Log2.debugOn("当前网络[${if (newConn) "已连接" else "未连接"}]，之前为[${if (oldConn) "已连接" else "未连接"}]", "NewworkChanged")
                                Log2.debugOn("当前网络为[${if (newWifi) "WIFI" else "MOBILE"}]，之前为[${if (oldWifi) "WIFI" else "MOBILE"}]", "NewworkChanged")
                                // Reacts only to a real change of either flag, so repeated
                                // callbacks with the same state cause no restart.
                                if (oldConn != newConn || oldWifi != newWifi) {
                                    val offline = !newConn
                                    val localOffline = app.ipfsService?.offline ?: false
                                    Log2.debugOn("正在准备由[${if (localOffline) "离线模式" else "在线模式"}]切换到[${if (offline) "离线模式" else "在线模式"}]", "NewworkChanged")
                                    // Skips only when the node is already offline and the network
                                    // is still down, e.g. newConn=false gives offline=true, and
                                    // with localOffline=true nothing restarts.
                                    if (!offline || !localOffline) {
                                        // The chain first waits while a start is in progress, so
                                        // the restart does not overlap an ongoing start.
                                        val chain = chain { if (app.ipfsStarting) waitIpfs() }.end {
                                            Log2.debugOn("正在准备重启IPFS", "NewworkChanged")
                                            app.ipfsService?.start(offline)
                                        }
                                        chain.single()
                                    }
                                }
                                // Checked separately from the restart, so a wifi switch toggles
                                // sharing even when no restart was skipped; failures from sharing
                                // are swallowed by runCatching.
                                if(oldWifi!=newWifi){
                                    val chain = chain { if (app.ipfsStarting) waitIpfs() }.end {
                                        runCatching {
                                            if (newWifi) ipfs.shareOn() else ipfs.shareOff()
                                        }
                                    }
                                    chain.single()
                                }

                            }
                        }
                        app.bindCount++
                    }
                    // Marked before the node reports STARTED, which makes the network handlers
                    // above wait.
                    app.ipfsStarting = true
                }
                IpfsEvents.STARTED -> {
                    // Sharing is enabled only on a connected wifi network and disabled otherwise.
                    val shareChain = chain {
                        runCatching {
                            if (Network.isWifi() && Network.isConnected()) {
                                ipfs.shareOn()
                            } else {
                                ipfs.shareOff()
                            }
                        }
                    }
                    // Heartbeat and main-peer connection run only after the sharing step and only
                    // when connected.
                    val heartChain = shareChain.then {
                        if (Network.isConnected()) {
                            val reporter = Reporter.heart
                            reporter.reportOnline(currentUser()?.id) {
                                app.ipfsCenterInited
                            }
                            val connectedMainPeer = app.ipfsService?.connectMainPeer()
                            Log2.debug("IPFS connectedMainPeer: $connectedMainPeer", TAG)

                            // Downloads resume 4000 ms after start, when auto download is on or
                            // bindCount exceeds 1, and only if the service is not offline at that
                            // moment.
                            launchCoroutine {
                                delay(4000)
                                if (AppSettings.autoDownload || app.bindCount > 1) {
                                    val offline = app.ipfsService?.offline ?: false
                                    if (!offline) {
                                        this@run.startAllDownloadTask(false)
                                    }
                                }
                            }
                        }
                    }
                    val chain = heartChain.end {
                        Log2.debug(
                            "IPFS STARTED starting:${app.ipfsStarting},offline:${app.ipfsService?.offline},bindCount:${app.bindCount}",
                            TAG
                        )
                    }
                    chain.single()
                }
                IpfsEvents.FAILED -> {
                    app.ipfsStarting = false
                    Log2.debug("IPFS FAILED starting:${app.ipfsStarting},offline:${app.ipfsService?.offline}", TAG)
                    // Stays 1 unless a permission prompt is shown below, in which case the failure
                    // is reported as 0.
                    var reportOk = 1
                    val activity = app.currentActivity()
                    if (activity != null && !hasExternalPermission) {
                        if (activity is AnkoActivity) {
                            // On an AnkoActivity the node is restarted once the grant succeeds; a
                            // refusal only shows a toast.
                            activity.permissionAny(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                Log2.debug("重新授权成功 重启ipfs", TAG)
                                if (it)
                                    app.ipfsService?.start(offline())
                                else
                                    shortToastRes(this, R.string.permission_denied_publickey_tip)
                            }
                        } else {
                            // Other activities get a plain request with code 1 and no retry from
                            // here.
                            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                        }
                        reportOk = 0
                    }
                    val reporter = Reporter.ipfs
                    reporter.init(currentUser()?.id, reportOk)
                }
                else -> {}
            }
        } }
    }
    // The result is asserted non-null because the service was stored above whenever it was
    // missing.
    app.ipfsService?.start(offline())
    return app.ipfsService!!
}
