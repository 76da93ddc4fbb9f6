/*
 * Extension helpers that turn Program data and dates into display strings and answer paging
 * questions. The Program getters return text even when the data is missing: an empty string, or a
 * resource template filled with an empty value. The date getters pick a pattern from the current
 * calendar year and pass it to the imported format helper.
 */
package com.alrelix.tv.model

import app.util.format
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program
import java.util.Calendar
import java.util.Date

val Program.classificationSplice: String
    get() {
        var result = ""
        classifications?.forEach {
            // Joins entries with a full-width comma. For example, ["a","b"] builds "a，b，" and the
            // trim below gives "a，b"; a null or empty list gives "".
            result += it + "，"
        }
        if (result.isNotEmpty()) result = result.substring(0, result.length - 1)
        return result
    }

val Program.durationSplice: String
    get() {
        val sResources = resources
        // Only the first resource is used, and its duration is divided by 60 with integer
        // division, so 150 becomes 2.
        return if (sResources.isNullOrEmpty()) "" else app.getString(R.string.with_minute, sResources[0].duration / 60)
    }
val Program.releaseTimeSplice: String
    get() {
        // A null releaseTime fills the template with an empty string.
        return app.getString(R.string.with_day, releaseTime.shortFormat ?: "")
    }

val Date?.shortFormat: String?
    get() {
        return if (this == null) null else {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val cValue = Calendar.getInstance()
            cValue.time = this
            val value = cValue.get(Calendar.YEAR)
            // The year is left out when the date falls in the current year of the default
            // calendar, so a date in the current year gives "MM.dd" and one from an earlier year
            // gives "yyyy.MM.dd".
            val format = if (year == value) "MM.dd" else "yyyy.MM.dd"
            format(format)
        }
    }
val Date?.beforFormat: String?
    get() {
        // Follows the same steps as shortFormat and gives the same result.
        return if (this == null) null else {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val cValue = Calendar.getInstance()
            cValue.time = this
            val value = cValue.get(Calendar.YEAR)
            val format = if (year == value) "MM.dd" else "yyyy.MM.dd"
            format(format)
        }
    }

fun Page<*>.isFirst(): Boolean {
    // Page numbering starts at zero.
    return page == 0
}

fun isNoneNet(arg: Argument?): Boolean {
    // A null argument counts as not a 504 and returns false.
    return arg != null && 504 == arg.code
}

fun List<*>?.hasMore( pageSize: Int = 10): Boolean {
    // With the default size of 10, a list of 10 items reports more pages and a list of 9 does not;
    // null or empty lists report none.
    return !isNullOrEmpty() && size >= pageSize
}
