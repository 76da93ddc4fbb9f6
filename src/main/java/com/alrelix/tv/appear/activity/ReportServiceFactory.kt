/*
 * Creates a fresh ReportService via createService each time it is invoked.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ReportService

val reportServiceFactory: () -> ReportService = {
    createService(ReportService::class)
}
