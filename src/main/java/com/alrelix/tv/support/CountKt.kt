package com.alrelix.tv.support

/** A count for display: as is below ten thousand, else in ten-thousands with one decimal (12345 → "1.2w"). */
fun Int.formatCompactCount(): String = if (this < 10_000) toString() else String.format("%.1fw", this / 10_000f)
