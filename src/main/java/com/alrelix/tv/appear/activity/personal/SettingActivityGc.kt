/*
 * Runs clear(), then awaits ipfs.statGc(); a null reply throws EmptyResponseException, so callers
 * get a result or an exception.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.clear

private suspend fun SettingActivity.gcIpfs() =
        clear()
                .let {
                    ipfs.statGc().await() ?: throw EmptyResponseException()
                }
