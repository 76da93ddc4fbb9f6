/*
 * Exposes app preferences as properties backed by SettingStore. Each getter returns a default when
 * nothing is stored, and each setter writes through immediately. Some setters also notify other
 * parts of the app. Device facts (tablet check, model string and user agent) are computed once,
 * when the object is first initialized, and are not stored.
 */
package app.support

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import app.cage.SettingStore
import app.util.DeviceInfo
import com.alrelix.tv.app
import com.alrelix.tv.support.currentLauguage
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

object AppSettings {
    var isFirst: Boolean
        get() = SettingStore.getOrDefault("isFirst", true)
        set(value) {
            SettingStore.putSetting("isFirst", value)
        }

    var isFirstRegister21: Boolean
        get() = SettingStore.getOrDefault("isFirstRegister21", true)
        set(value) {
            SettingStore.putSetting("isFirstRegister21", value)
        }

    var isJumpTitles: Boolean
        get() = SettingStore.getOrDefault("isJumpTitles", true)
        set(value) {
            SettingStore.putSetting("isJumpTitles", value)
        }
    /**
     * Reads the same stored value as isJumpTitles.
     */
    val isJumpTitlesFlag: Boolean
        get() = isJumpTitles

    /**
     * Writes the stored preference exactly as assigning isJumpTitles does.
     */
    fun setJumpTitlesOnce(isJump: Boolean) {
        isJumpTitles = isJump
    }

    var wifiOnly: Boolean
        get() = SettingStore.getOrDefault("wifiOnly", true)
        set(value) {
            SettingStore.putSetting("wifiOnly", value)
        }

    var onlyWifiDownload: Boolean
        get() = SettingStore.getOrDefault("onlyWifiDownload", true)
        set(value) {
            SettingStore.putSetting("onlyWifiDownload", value)
        }

    var allowDownloadedNotice: Boolean
        get() = SettingStore.getOrDefault("allowDownloadedNotice", true)
        set(value) {
            SettingStore.putSetting("allowDownloadedNotice", value)
        }

    var autoPauseDownloadOnPlay: Boolean
        get() = SettingStore.getOrDefault("autoPauseDownloadOnPlay", true)
        set(value) {
            SettingStore.putSetting("autoPauseDownloadOnPlay", value)
        }

    /**
     * 自动下载剧集
     */
    var autoDownload: Boolean
        get() = SettingStore.getOrDefault("autoDownload", false)
        set(value) {
            SettingStore.putSetting("autoDownload", value)
        }

    /**
     * 自动清理空间大小
     */
    var autoCleanSize: Int
        get() = SettingStore.getOrDefault("autoCleanSize", autoCleanMaxSize)
        set(value) {
            SettingStore.putSetting("autoCleanSize", value)
        }

    /**
     * 自动清理空间最大大小
     */
    var autoCleanMaxSize: Int
        get() = SettingStore.getOrDefault("autoCleanMaxSize", -1)
        set(value) {
            SettingStore.putSetting("autoCleanMaxSize", value)
        }

    var maxDownloadCount: Int
        get() = SettingStore.getOrDefault("maxDownloadCount", 1)
        set(value) {
            SettingStore.putSetting("maxDownloadCount", value)
            // The broadcast is sent after storing, so receivers that read maxDownloadCount see the
            // new value.
            app.sendBroadcast(Intent("keySet.ACTION_DOWNLOAD_MAX_SIZE_CHANGE"))
        }

    var defaultDisplay: Int
        get() = SettingStore.getOrDefault("defaultDisplay", 1080)
        set(value) {
            SettingStore.putSetting("defaultDisplay", value)
        }

    var minSurplusSize: Int
        get() = SettingStore.getOrDefault("minDurplusSize", 5)
        set(value) {
            SettingStore.putSetting("minDurplusSize", value)
        }

    var playerScreenType: Int
        get() = SettingStore.getOrDefault("playerScreenType", 0)
        set(value) {
            // The display type is applied to the player before it is persisted.
            GSYVideoType.setShowType(value)
            SettingStore.putSetting("playerScreenType", value)
        }

    /**
     * "EMPTY" marks "not loaded yet". After the first getCachedSerialNumber call the value is kept
     * for the process, even if it is null.
     */
    private var cachedSerialNumber: String? = "EMPTY"
    fun getSerialNumber(): String? {
        // When nothing or an empty string is stored, the id is taken from DeviceInfo and
        // persisted, so later calls return the same value.
        var serialNumber: String? = SettingStore.getSetting("serialNumber21") as String?
        if (serialNumber.isNullOrEmpty()) {
            serialNumber = DeviceInfo.getDeviceId(app)
            SettingStore.putSetting("serialNumber21", serialNumber)
        }
        return serialNumber
    }

    fun getCachedSerialNumber(): String? {
        if (cachedSerialNumber == "EMPTY") {
            cachedSerialNumber = getSerialNumber()
        }
        return cachedSerialNumber
    }

    var language: String
        get() = SettingStore.getOrDefault("language", currentLauguage.language)
        set(value) {
            SettingStore.putSetting("language", value)
        }

    /**
     * Large and extra-large screen layouts both count as Pad.
     */
    val isPad: Boolean = (app.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    val deviceType = if (isPad) "Pad" else "Phone"
    /**
     * Spaces are replaced with underscores so that the user agent's tokens stay space-separated.
     */
    val deviceModel = Build.BRAND.replace(" ", "_") + "-" + Build.MODEL.replace(" ", "_")
    val userAgent = "Viewer/2.0.3 Android/${Build.VERSION.RELEASE} $deviceType/$deviceModel"

    /**
     * Unlike the other settings, this value is held only in memory and resets when the process
     * restarts.
     */
    var cacheTimeout = 3600000
}
