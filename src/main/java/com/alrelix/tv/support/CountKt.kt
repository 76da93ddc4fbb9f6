package com.alrelix.tv.support

import app.home.formatCount

/** The receiver form of app.home's formatCount (12345 → "1.2w"). */
fun Int.formatCompactCount(): String = formatCount(this)
