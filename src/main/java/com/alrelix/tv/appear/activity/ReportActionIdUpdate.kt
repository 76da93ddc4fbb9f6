/*
 * Puts the Tribute's data value under "actiionId"; any null gives null.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute

suspend inline fun Box.putReportActionId(conclusion: Tribute<String>?) {
    put("actiionId",conclusion?.data?.value)
}
