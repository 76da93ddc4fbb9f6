/*
 * Builds a chain that first reads the free bytes on the storage holding the app's files directory.
 * A final step then stops every download task when those bytes fall under the configured minimum.
 */
package com.alrelix.tv.appear.activity

import android.os.StatFs
import app.util.Log2
import app.support.AppSettings
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.tv.service.stopAllDownloadTask

//手机磁盘清理链式调用
internal class StorageSpaceChain(private val activity: MainActivity) : () -> Chain<Unit> by ({
    /**
     * With a minSurplusSize of 2, the end step compares the free bytes against 2 × 1073741824 =
     * 2147483648 bytes.
     */
    val chain = chain { }.then {
        // free bytes left on the app's storage
        StatFs(activity.filesDir.path).availableBytes
    }.end {
        // minSurplusSize is given in GB
        if (it < AppSettings.minSurplusSize * 1073741824L) {
            Log2.debug("自动停止下载所有任务", "CACHE-CLEAR")
            activity.stopAllDownloadTask()
        }
    }
    chain.onFailure { _, e -> Log2.error(e, "手机磁盘清理出现异常") }
    chain.onTimeout(0)
    chain
})
