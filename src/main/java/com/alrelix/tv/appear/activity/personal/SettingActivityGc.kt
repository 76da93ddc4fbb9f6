package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.execute
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.clearCacheFiles

/**
 * Cache files are cleared before the gc call. An empty gc response throws.
 */
private suspend fun SettingActivity.gcIpfs() =
        clearCacheFiles()
                .let {
                    ipfs.statGc().execute() ?: throw EmptyResponseException()
                }
