/*
 * Initialises the app's libraries and reporting once per process, and exposes the application
 * through a static instance() along with the most recently resumed activity. onCreate records the
 * instance first, sets up storage, logging, HTTP and the other SDKs, then calls Reporter.init with
 * the version name, user agent, device id and signed-in user id. The IPFS service fields are kept
 * here for other code to read and change.
 */
package com.alrelix.tv

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.cage.initPaperCage
import app.support.AppSettings
import app.util.DeviceInfo
import com.alrelix.report.Reporter
import com.alrelix.tv.ipfs.IpfsService
import java.lang.ref.WeakReference

open class App : Application() {

    /**
     * Weak, so a finished activity can still be collected; currentActivity then returns null.
     */
    private var activityRef: WeakReference<Activity>? = null

    // The activity last resumed, for work that needs a screen (permission asks)
    fun currentActivity(): Activity? = activityRef?.get()

    // IPFS node state (tv/ipfs/IpfsServiceKt)
    var ipfsService: IpfsService? = null
    var bindCount = 0
    var ipfsStarting = false
    /**
     * True only when a service exists and reports working; false while ipfsService is null.
     */
    val ipfsCenterInited: Boolean get() = ipfsService?.working == true

    fun isDebugMode() = BuildConfig.DEBUG

    override fun onCreate() {
        super.onCreate()
        // Set before the init calls, so instance() works from here on. Before onCreate the
        // lateinit is unset and instance() throws.
        instance = this
        initPaperCage()
        logInit()
        httpInit()
        mtaInit()
        buglyInit()
        frescoInit()
        playerInit()
        jpushInit()
        lelinkInit()
        refreshLayoutInit()
        boxingInit()
        Reporter.init(REPORT_API, packageManager.getPackageInfo(packageName, 0).versionName ?: "",
                AppSettings.userAgent, DeviceInfo.getDeviceId(this), currentUser()?.id)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                activityRef = WeakReference(activity)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private lateinit var instance: App

        fun instance() = instance
    }
}
