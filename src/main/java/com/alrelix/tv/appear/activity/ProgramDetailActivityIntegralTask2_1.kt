/*
 * Requests the integral resource from the player download dialog with the report action,
 * suspending in await until a possibly null result arrives.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.await
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntegralReource

suspend fun ProgramDetailActivity.integralTask2_1(): Conclusion<IntegralReource>? {
    return (getPlayerDownloadDialog(ProgramDetailActivityIntegralTask2_1@this).requestIntegralResource(getReportAction(ProgramDetailActivityIntegralTask2_1@this))).await()
}
