// Stands in for JPush (its SDK is not a plain library here): no push server is reached. init broadcasts the
// registration to the app's receivers the way JPush does; messages reach the receiver when a test sends its intents.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import java.util.UUID

object JPushInterface {
    private var debug = false
    private var registrationId: String? = null
    val tags = mutableSetOf<String>()

    @JvmStatic
    fun init(context: Context) {
        val id = registrationId ?: UUID.randomUUID().toString().replace("-", "").also { registrationId = it }
        context.sendBroadcast(Intent("cn.jpush.android.intent.REGISTRATION").setPackage(context.packageName)
            .putExtra("cn.jpush.android.REGISTRATION_ID", id))
    }

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun setTags(context: Context, sequence: Int, tags: Set<String>) {
        this.tags.clear()
        this.tags.addAll(tags)
    }
}
