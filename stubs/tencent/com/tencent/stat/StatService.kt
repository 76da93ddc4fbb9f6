// Stands in for Tencent MTA analytics (not served by Maven Central): takes the app's events and records nothing.
package com.tencent.stat

import android.app.Application
import android.content.Context
import java.util.Properties

object StatConfig {
    @JvmStatic
    fun setDebugEnable(enable: Boolean) {}
}

class StatAppMonitor(val interfaceName: String) {
    var millisecondsConsume = 0L
    var returnCode = 0
    var resultType = 0
}

object StatService {
    @JvmStatic
    fun startStatService(context: Context, appKey: String, sdkVersion: String): Boolean = true
    @JvmStatic
    fun registerActivityLifecycleCallbacks(application: Application) {}
    @JvmStatic
    fun reportAppMonitorStat(context: Context, monitor: StatAppMonitor) {}
    @JvmStatic
    fun trackCustomKVEvent(context: Context, eventId: String, properties: Properties?) {}
    @JvmStatic
    fun trackCustomBeginKVEvent(context: Context, eventId: String, properties: Properties?) {}
    @JvmStatic
    fun trackCustomEndKVEvent(context: Context, eventId: String, properties: Properties?) {}
    @JvmStatic
    fun trackBeginPage(context: Context, pageName: String) {}
    @JvmStatic
    fun trackEndPage(context: Context, pageName: String) {}
}
