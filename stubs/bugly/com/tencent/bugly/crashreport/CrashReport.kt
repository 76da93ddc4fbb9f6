// Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly.crashreport): the real SDK sends crashes to
// its own servers, which can't be had here; this one records nothing.
package com.tencent.bugly.crashreport

import android.content.Context

object CrashReport {
    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {}
}
