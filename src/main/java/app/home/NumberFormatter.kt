/*
 * Formats a nullable count, showing null as "0" and values above 10000 in tenths with a "w"
 * suffix.
 */
package app.home

fun formatCount(integer: Int?): String {
  val count = when {
    integer == null -> "0"
    integer > 10000 -> {
      // For example 12345 gives 1.2345, rounded as 12 / 10 to "1.2w"; exactly 10000 prints as
      // "10000".
      val floatVal = integer / 10000f
      (Math.round(floatVal * 10) / 10.0f).toString() + "w"
    }
    else -> {
      integer.toString()
    }
  }
  return count
}
