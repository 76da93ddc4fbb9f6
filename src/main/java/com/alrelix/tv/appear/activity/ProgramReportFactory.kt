/*
 * Provides a factory that builds a new Report(0) on each call.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.measure.Report

val programReportFactory: () -> Report = {
    Report(0)
}
