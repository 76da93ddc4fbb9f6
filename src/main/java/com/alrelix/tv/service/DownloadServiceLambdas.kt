/*
 * Building blocks for DownloadService: broadcast receivers for the download limit and for network
 * changes, matchers that pick tasks by their only key, and steps that delete, fetch and time out
 * IPFS downloads. Each factory closes over its arguments and returns a receiver or lambda for the
 * service to register or run.
 */
package com.alrelix.tv.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.support.AppSettings
import app.util.Log2
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

fun createDownloadSizeReceiver(service: DownloadService) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Reads the setting afresh on each broadcast; the intent's content is not used.
        service.maxDownloadCount = AppSettings.maxDownloadCount
    }
}

/** Pauses every download off Wi-Fi when downloads are Wi-Fi only, and resumes them back on Wi-Fi. */
fun networkChangedListener(service: DownloadService) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network or its capabilities are unknown, because the ==
        // true comparison treats null as not Wi-Fi.
        val wifi = manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        Log2.debug("wifi:$wifi", DownloadService.TAG1)
        // The Wi-Fi check and log run first, but the tasks change only when downloads are limited
        // to Wi-Fi.
        if (!AppSettings.onlyWifiDownload) return
        if (wifi) service.startAllDownloadTask(false) else service.stopAllDownloadTask()
    }
}

/**
 * Each matcher compares by only, so two task objects with the same key match each other.
 */
fun cancelMatcher(resource: DResource): (DResource) -> Boolean = { it.only == resource.only }

fun downloadMatcher(resource: DResource): (DResource) -> Boolean = { it.only == resource.only }

fun removeFromTasksMatcher(key: String): (DResource) -> Boolean = { it.only == key }

fun removeFromDownloadingsMatcher(resource: DResource, service: DownloadService, map: HashMap<String, DProgram>): (DResource) -> Boolean =
    { it.only == resource.only }

fun removeFromStoredTasksMatcher(resource: DResource, service: DownloadService, map: HashMap<String, DProgram>): (DResource) -> Boolean =
    { it.only == resource.only }

/** Drops the deleted resources' data from the node. */
fun deleteDownloadTask(data: Collection<DResource>): suspend CoroutineScope.() -> Unit = {
    data.forEach { runCatching { ipfs.unpin(it.hash) }.onFailure { e -> Log2.error(e, DownloadService.TAG) } }
}

/**
 * Supplies the resource's hash as the chain's first value.
 */
fun resourceHashStep(resource: DResource): suspend Box.() -> String = { resource.hash }

/**
 * Fetches the body for the hash through the ipfs client; the result may be null.
 */
fun downloadBodyStep(): suspend Box.(String) -> ResponseBody? = { hash -> ipfs.download(hash) }

/**
 * On timeout the task is only marked as neither downloading nor waiting; this handler does not
 * remove it from any list.
 */
fun downloadTimeoutHandler(service: DownloadService, resource: DResource): Box.(Chain<Unit>) -> Unit = {
    Log2.debug("task timeout:$resource", "download_" + DownloadService.TAG)
    resource.downloading = false
    resource.isWait = false
}
