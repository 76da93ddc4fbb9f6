/*
 * Context extension helpers that register broadcast receivers, read the connection type, measure
 * the full display size in pixels, join the app's signing certificates into one string, and build
 * an android.resource Uri for a resource id. Both receiver overloads build an IntentFilter and
 * pass it to the filter-based bindReceiver. For a FragmentActivity, that function also unregisters
 * the receiver on ON_DESTROY. screenWidth and screenHeight each recompute ScreenSize. Every read
 * of signature overwrites the top-level signrecord.
 */
package com.alrelix.rely

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.util.currentMillis

/**
 * Registers at once. For a FragmentActivity, a lifecycle observer unregisters the receiver on
 * ON_DESTROY, so the caller need not. For any other Context, the caller must unregister it.
 */
fun Context.bindReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    // Widening to Any lets the when test types that are not Context subtypes.
    val owner: Any = this
    when (owner) {
        is FragmentActivity -> {
            registerReceiver(receiver, filter)
            owner.lifecycle.addObserver(object : GenericLifecycleObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            // Unregisters through this same Context that registered the receiver,
                            // so the pair match.
                            unregisterReceiver(receiver)
                        }
                        else -> {}
                    }
                }
            })
        }
        is Fragment -> {
            owner.context!!.registerReceiver(receiver, filter)
            owner.lifecycle.addObserver(object : GenericLifecycleObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            unregisterReceiver(receiver)
                        }
                        else -> {}
                    }
                }
            })
        }
        else -> {
            // No lifecycle is available here, so nothing unregisters the receiver automatically.
            registerReceiver(receiver, filter)
        }
    }
}

/**
 * Every listed action goes into one shared filter, so a single receiver handles them all.
 */
fun Context.bindReceiver(receiver: BroadcastReceiver, vararg actions: String) {
    bindReceiver(receiver, IntentFilter().also {
        for (action in actions) {
            it.addAction(action)
        }
    })
}

/**
 * Registers only when the package manager reports no receiver for this action (a null or empty
 * list). If one exists, nothing is registered and blo is never called.
 */
fun Context.bindReceiver(action: String, blo: (data: Intent?) -> Unit) {
    val filter = IntentFilter()
    if (packageManager.queryBroadcastReceivers(Intent(action), 0).isNullOrEmpty()) {
        filter.addAction(action)
        // The adapter drops the Context argument and passes only the possibly null Intent to blo.
        bindReceiver(NormalBroadcastReceiver { _, intent -> blo(intent) }, filter)
    }
}

/**
 * Returns NONE when the connectivity service, active network or connection is missing. Any
 * connected type other than Wi-Fi, Ethernet included, counts as MOBILE.
 */
val Context.networkType: NetworkType
    get() {
        val connectivityManager = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
        val networkInfo = connectivityManager?.activeNetworkInfo
        return if (networkInfo == null || !networkInfo.isConnected) {
            NetworkType.NONE
        } else {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) NetworkType.WIFI
            else NetworkType.MOBILE
        }
    }

/**
 * Returns a fresh two-element array of width then height in pixels. It starts from DisplayMetrics
 * and replaces those values with the raw size whenever a reflective call succeeds.
 */
val Context.ScreenSize: IntArray
    @SuppressLint("ObsoleteSdkInt")
    get() {
        val size = IntArray(2)
        val windowManager = this
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val indexWidth = 0
        val indexHeight = 1
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        var screenWidth = displayMetrics.widthPixels
        var screenHeight = displayMetrics.heightPixels

        // Raw display size, including the area taken by system decorations
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
            Build.VERSION.SDK_INT <= 16
        ) {
            // Reflection failures are swallowed, which keeps the DisplayMetrics values.
            try {
                screenWidth = Display::class.java.getMethod("getRawWidth")
                    .invoke(display) as Int
                screenHeight = Display::class.java.getMethod("getRawHeight")
                    .invoke(display) as Int
            } catch (ignored: Exception) {
            }
        }

        // On API 17 and later, getRealSize wins over earlier values. For example, metrics of
        // 1080x1794 on a 1080x1920 panel return 1080x1920.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                val realSize = Point()
                Display::class.java.getMethod("getRealSize", Point::class.java)
                    .invoke(display, realSize)
                screenWidth = realSize.x
                screenHeight = realSize.y
            } catch (ignored: Exception) {
            }
        }
        size[indexWidth] = screenWidth
        size[indexHeight] = screenHeight
        return size
    }

val Context.screenWidth: Int
    get() {
        // Each access recomputes the full size through reflection, so read ScreenSize once when
        // both dimensions are needed.
        return ScreenSize[0]
    }

val Context.screenHeight: Int
    get() {
        return ScreenSize[1]
    }

/**
 * Set to currentMillis() on every read of signature, before the package lookup.
 */
var signrecord = 0L

val Context.signature: String
    get() {
        try {
            signrecord = currentMillis()
            val sb = StringBuilder()
            // API 28 and later read the current signers from signingInfo. Older versions use the
            // signatures array.
            var sigs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.packageManager.getPackageInfo(
                    this.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo?.apkContentsSigners
            } else {
                this.packageManager.getPackageInfo(
                    this.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures
            }

            // Appends each certificate's hex chars with no separator. Null sigs yields an empty
            // string.
            sigs?.forEach {
                sb.append(it.toCharsString())
            }
            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only when the lookup throws NameNotFoundException. Other exceptions propagate to
        // the caller.
        return ""
    }

fun Context.id2Uri(resourceId: Int): Uri {
    return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${resourceId}")
}
