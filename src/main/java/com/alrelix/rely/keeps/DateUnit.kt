/*
 * Pairs a date unit with its Calendar field constant.
 */
package com.alrelix.rely.keeps

import java.util.Calendar

enum class DateUnit(val code: Int) {
    DAY(Calendar.DAY_OF_MONTH)
}
