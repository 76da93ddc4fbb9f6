// Stands in for the Lelink (hpplay) casting SDK (not served by Maven Central): the service manager keeps its
// settings and knows only the devices a caller adds; no device is found on its own.
package com.hpplay.sdk.source.browse.api

import android.content.Context

interface ILelinkServiceManager {
    fun setDebug(debug: Boolean)
    fun setOption(option: Int, vararg values: Any?)
    fun setLelinkSetting(setting: LelinkSetting)
}

class LelinkServiceManager private constructor(val context: Context) : ILelinkServiceManager {
    var debug = false
        private set
    val options = mutableMapOf<Int, List<Any?>>()
    var setting: LelinkSetting? = null
        private set

    override fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    override fun setOption(option: Int, vararg values: Any?) {
        options[option] = values.toList()
    }

    override fun setLelinkSetting(setting: LelinkSetting) {
        this.setting = setting
    }

    companion object {
        private var instance: LelinkServiceManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LelinkServiceManager =
            instance ?: LelinkServiceManager(context.applicationContext ?: context).also { instance = it }
    }
}

class LelinkSetting private constructor(val appId: String, val appSecret: String) {
    class LelinkSettingBuilder(private val appId: String, private val appSecret: String) {
        fun build() = LelinkSetting(appId, appSecret)
    }
}

/** A casting device. */
class LelinkServiceInfo(val uid: String, val name: String)
