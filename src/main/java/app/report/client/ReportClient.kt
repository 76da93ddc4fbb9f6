/*
 * Sends the advert events held in the "adverReports" cage pile to the report server in one batch,
 * keeping them stored until a send succeeds.
 */
package app.report.client

import app.cage.cagePile
import com.alrelix.cage.core.proxy.CagePile
import com.alrelix.report.ReportService
import com.alrelix.report.model.ActionBody
import com.alrelix.rely.launchCoroutine

/**
 * Advert events, kept in the cage until the server accepts them.
 */
class ReportClient(private val guid: String, private val reportService: ReportService) {
    private val adverReports: CagePile<ActionBody> by cagePile<ActionBody>("adverReports")

    fun submit() {
        launchCoroutine {
            val list = arrayListOf<ActionBody>().apply { addAll(adverReports) }
            // Only the copied events are removed, each matched once, so events added during the
            // send stay for the next submit.
            if (list.isNotEmpty() && reportService.sendTarget(list).success) adverReports.removeWhere { list.remove(it) }
        }
    }
}
