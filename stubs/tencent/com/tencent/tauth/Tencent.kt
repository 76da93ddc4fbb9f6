// Stands in for the Tencent QQ open SDK (not served by Maven Central): sharing hands the page to QQ by an
// ACTION_SEND intent; without QQ on the device the listener hears onError.
package com.tencent.tauth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
}

class UiError(val errorCode: Int, val errorMessage: String?, val errorDetail: String?)

class Tencent private constructor(val appId: String, val context: Context) {
    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener?) {
        val text = listOfNotNull(params.getString("title"), params.getString("summary"), params.getString("targetUrl"))
            .joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq")
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        try {
            activity.startActivity(intent)
            listener?.onComplete(params)
        } catch (e: ActivityNotFoundException) {
            listener?.onError(UiError(-1, e.message, null))
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(appId: String, context: Context) = Tencent(appId, context)
    }
}
