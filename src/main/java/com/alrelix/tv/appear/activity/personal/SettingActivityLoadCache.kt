package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.await
import com.alrelix.http.gson
import com.alrelix.ipfs.Stat
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.saveCache
import com.alrelix.rely.storage.Settings
import com.alrelix.tv.model.DProgram
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Adds each saved download's resource progress to downloadSize without resetting it. Caches each
 * program as JSON.
 */
private suspend fun loadCacheStat(downloadSize: Ref.LongRef): Stat? {
    Settings.get<MutableMap<String, DProgram>>("DOWNLOAD_TASK", HashMap())
            .forEach { (_, u) ->
                u.resources.forEach {
                    downloadSize.element += it.progress
                }
                gson.toJson(u).saveCache("ipfsCacheDp")
            }
    // A failing stat call yields null instead of throwing.
    return kotlin.runCatching {
        ipfs.statStat().await()
    }.getOrNull()
}
