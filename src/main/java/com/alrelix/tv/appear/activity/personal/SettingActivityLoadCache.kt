/*
 * Adds the progress of every resource in the stored download programs to a caller-owned counter,
 * then fetches ipfs.statStat(), yielding null when that request fails.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.await
import com.alrelix.http.gson
import com.alrelix.ipfs.Stat
import com.alrelix.ipfs.ipfs
import app.util.Log2
import app.cage.SettingStore
import com.alrelix.tv.model.DProgram
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Adds each saved download's resource progress to downloadSize without resetting it. Logs each
 * program as JSON.
 */
private suspend fun loadCacheStat(downloadSize: Ref.LongRef): Stat? {
    SettingStore.getOrDefault<MutableMap<String, DProgram>>("DOWNLOAD_TASK", HashMap())
            .forEach { (_, u) ->
                u.resources.forEach {
                    downloadSize.element += it.progress
                }
                Log2.debug(gson.toJson(u), "ipfsCacheDp")
            }
    // Any exception thrown by the request or await is caught here and returned as null.
    return kotlin.runCatching {
        ipfs.statStat().await()
    }.getOrNull()
}
