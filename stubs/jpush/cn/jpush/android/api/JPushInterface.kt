// Stands in for JPush (not served as a plain library): no push server is reached; it keeps the init state and the
// tags. Pushes reach the app's receiver only as the cn.jpush.android.intent.* broadcasts a test sends.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    var isInited = false
        private set
    var isDebug = false
        private set
    val tags = mutableSetOf<String>()

    @JvmStatic
    fun init(context: Context) {
        isInited = true
    }

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        isDebug = debug
    }

    @JvmStatic
    fun setTags(context: Context, sequence: Int, tags: Set<String>) {
        this.tags.clear()
        this.tags.addAll(tags)
    }
}
