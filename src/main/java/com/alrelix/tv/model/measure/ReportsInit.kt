/*
 * Returns a new empty HashMap of report contents on each call.
 */
package com.alrelix.tv.model.measure

object ReportsInit : () -> HashMap<String, Report.ReportContent> {
    override fun invoke(): HashMap<String, Report.ReportContent> {
        return hashMapOf()
    }
}
