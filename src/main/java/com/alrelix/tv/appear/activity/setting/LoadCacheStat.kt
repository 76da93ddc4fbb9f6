package com.alrelix.tv.appear.activity.setting

import com.alrelix.http.gson
import com.alrelix.ipfs.Stat
import com.alrelix.ipfs.ipfs
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.support.IOProxy
import app.util.Log2
import kotlin.jvm.internal.Ref

// Adds the progress of every stored download task to downloadSize, then returns the IPFS stats or null on failure.
suspend fun loadCacheStat(downloadSize: Ref.LongRef): Stat? {
    // A missing key yields the empty default map, so downloadSize stays unchanged.
    IOProxy["setting-DOWNLOAD_TASK", HashMap<String, DProgram>()]
        .values.forEach { dp ->
            dp.resources.forEach { rp ->
                downloadSize.element += rp.progress
            }
            Log2.debug(gson.toJson(dp), "ipfsCacheDp")
        }
    // Any exception from statStat becomes null. Progress already added to downloadSize is kept.
    return runCatching { ipfs.statStat() }.getOrNull()
}
