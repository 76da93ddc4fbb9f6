/*
 * Reports IPFS initialization failures. init logs a type label (0 gets its own) and asynchronously
 * sends guid, userId and type, while submit does nothing.
 */
package com.alrelix.report.reporters

import com.alrelix.rely.launchCoroutine
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import app.util.Log2

class IpfsReporter(private val guid: String, private val reportService: ReportService) {

    fun init(userId: String?, type: Int) {
        Log2.debugOn(
            "上报IPFS初始化失败：type[${if (type == 0) "未授权" else "未知"}]",
            Reporter.TAG
        )

        launchCoroutine {
            // The sendInit result is not checked.
            reportService.sendInit(guid, userId, type)
        }
    }

    fun submit() {
        // Intentionally empty.
    }

}
