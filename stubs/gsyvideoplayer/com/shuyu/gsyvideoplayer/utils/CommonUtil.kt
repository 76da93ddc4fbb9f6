// Stands in for GSYVideoPlayer's utils (not served by Maven Central): speed text, system bars, log, display type,
// and the orientation helper.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

object CommonUtil {
    @JvmStatic
    fun getTextSpeed(speed: Long): String = when {
        speed >= 1024 * 1024 -> String.format("%.1f MB/s", speed / 1024f / 1024f)
        speed >= 1024 -> "${speed / 1024} KB/s"
        else -> "$speed B/s"
    }

    @JvmStatic
    fun scanForActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> scanForActivity(context.baseContext)
        else -> null
    }

    @JvmStatic
    fun showNavKey(context: Context, systemUiVisibility: Int) {
        scanForActivity(context)?.window?.decorView?.systemUiVisibility = systemUiVisibility
    }

    @JvmStatic
    fun showSupportActionBar(context: Context, actionBar: Boolean, statusBar: Boolean) {
        val activity = scanForActivity(context) ?: return
        if (actionBar) (activity as? AppCompatActivity)?.supportActionBar?.show()
        if (statusBar) activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}

object Debuger {
    var debug = false

    @JvmStatic
    fun printfLog(log: String) {
        if (debug) Log.i("GSYVideoPlayer", log)
    }
}

object GSYVideoType {
    /** How the picture fills the view: 0 default, 1 16:9, 2 4:3, 4 full, -4 full cut. */
    private var showType = 0

    @JvmStatic
    fun setShowType(type: Int) {
        showType = type
    }

    @JvmStatic
    fun getShowType() = showType
}

/** Switches the activity between portrait and landscape for full screen. */
class OrientationUtils(private val activity: Activity) {
    var isLand = 0
        private set
    var isRotateWithSystem = true
        private set

    fun setRotateWithSystem(rotate: Boolean) {
        isRotateWithSystem = rotate
    }

    /**
     * This stub only toggles between portrait and landscape; the library's helper also follows the
     * device sensor, which this stub never watches.
     */
    fun resolveByClick() {
        isLand = if (isLand == 0) 1 else 0
        activity.requestedOrientation = if (isLand == 1) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
