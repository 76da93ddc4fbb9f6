/*
 * Stores settings in the current cage under keys prefixed with setting-, and reads application
 * data under the same prefixed key when the cage has none. init must run before removeSetting or
 * any read that misses the cage, because app is lateinit.
 */
package app.cage

import android.app.Application
import app.util.WeakHolder
import app.util.weakOf
import com.alrelix.rely.data
import com.alrelix.rely.dataRemove

object SettingStore {
    val instance get() = this

    lateinit var app: WeakHolder<Application>

    fun init(application: Application) {
        app = weakOf(application)
    }

    fun <T> getSetting(key: String): T? {
        val c = currentCage().get<T>(key.toSettingKey())
        return c ?: app.get().data("setting-$key") as? T
    }

    fun <T> getSettingOrDefault(key: String, default: T): T {
        val c = currentCage().get<T>(key.toSettingKey())
        // When both sources miss, the default is written to the cage so later reads find it there.
        return c ?: getSetting<T>(key) ?: default.also {
            putSetting(key, it)
        }
    }

    fun <T> getOrDefault(key: String, default: T): T = getSettingOrDefault(key, default)

    fun <T> putSetting(key: String, v: T) {
        currentCage().put(key.toSettingKey(), v)
    }

    fun removeSetting(key: String) {
        currentCage().remove(key.toSettingKey())
        // Clears both stores so the application-data fallback cannot bring the value back.
        app.get().dataRemove("setting-$key")
    }

    private fun String.toSettingKey() = "setting-$this"
}
