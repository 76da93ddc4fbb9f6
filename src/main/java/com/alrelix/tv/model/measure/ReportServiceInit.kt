/*
 * Asks createService for a ReportService on every invocation and caches nothing itself.
 */
package com.alrelix.tv.model.measure

import com.alrelix.http.createService
import com.alrelix.tv.api.ReportService

object ReportServiceInit : () -> ReportService {
    override fun invoke(): ReportService {
        return createService(ReportService::class)
    }
}
