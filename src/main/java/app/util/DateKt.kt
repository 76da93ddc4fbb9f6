/*
 * Date helpers built on Calendar and SimpleDateFormat for formatting, field arithmetic and
 * differences, with the second date defaulting to now.
 */
package app.util

import com.alrelix.rely.keeps.DateUnit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun currentMillis() = System.currentTimeMillis()

fun Date.format(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): String {
    val simpleDateFormat = SimpleDateFormat(pattern)
    // A literal 'Z' suffix is only accurate in UTC; other patterns use the default time zone.
    if (pattern.endsWith("'Z'")) simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return simpleDateFormat.format(this)
}

fun Date.additionDate(n: Int, dateUnit: DateUnit): Date {
    val cd = Calendar.getInstance()
    cd.time = this
    val k: Int = cd.get(dateUnit.code) + n
    // The calendar is lenient by default, so a value outside the field's range carries into larger
    // fields.
    cd.set(dateUnit.code, k)
    return cd.time
}

operator fun Date.plus(n: Int): Date {
    return additionDate(n, DateUnit.DAY)
}

fun now() = Date(System.currentTimeMillis())

fun Long.formatMillis(pattern: String): String = toDate().format(pattern)

fun Long.toDate() = Date(this)

fun Date.daysBetween(date: Date = now()): Int {
    val cd = Calendar.getInstance()
    cd.time = this
    val millis1 = cd.timeInMillis
    cd.time = date
    val millis2 = cd.timeInMillis
    // Integer division truncates toward zero: 47 hours apart gives 1, and minus 47 hours gives -1.
    var days = (millis2 - millis1) / (1000 * 3600 * 24)
    // less than a whole day apart: fall back to the weekday difference
    if (days == 0L) {
        // Same weekday gives (0+8)%7-1 = 0, one weekday later gives (1+8)%7-1 = 1, and one weekday
        // earlier gives (-1+8)%7-1 = -1.
        days = ((date.day - this.day + 8) % 7 - 1).toLong()
    }
    return days.toString().toInt()
}

fun Date.millisBetween(date: Date = now()): Long {
    val cd = Calendar.getInstance()
    cd.time = this
    val millis1 = cd.timeInMillis
    cd.time = date
    return cd.timeInMillis - millis1
}
