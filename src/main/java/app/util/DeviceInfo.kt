/*
 * Derives a device identifier from the Android ID, the build serial and a code built from Build
 * fields. getDeviceId joins whichever parts are non-empty and hashes them into a name-based UUID,
 * so the same inputs give the same id. Each part swallows its own exceptions and yields an empty
 * string.
 */
package app.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object DeviceInfo {

    val Context.androidId: String
        get() = kotlin.runCatching {
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }.getOrDefault("")

    fun getDeviceId(context: Context): String = with(context) {
            val sb = StringBuilder()
            val androidId = this.androidId
            val serial = getSerial()
            val boardCode = getBoardCode().replace("-", "")
            // Each of the first two parts is followed by a bar, so an Android ID alone gives
            // "abc|" and all three give "abc|serial|code".
            if (androidId.isNotEmpty()) {
                sb.append(androidId).append("|")
            }
            if (serial.isNotEmpty()) {
                sb.append(serial).append("|")
            }
            if (boardCode.isNotEmpty()) {
                sb.append(boardCode)
            }

            if (sb.isNotEmpty()) {
                try {
                    val bytes = sb.toString().toByteArray(Charsets.UTF_8)
                    return UUID.nameUUIDFromBytes(bytes).toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This fallback is random on every call and has 32 hex digits without dashes, unlike
            // the 36-character hashed form.
            return UUID.randomUUID().toString().replace("-", "")
    }

    fun getBoardCode(): String {
        return try {
            // Appending an Int to a String adds its digit, so each field length mod 10 contributes
            // one digit after the prefix; for example, a BOARD of length 12 adds 2.
            val id = "37" +
                    Build.BOARD.length % 10 +
                    Build.BRAND.length % 10 +
                    Build.CPU_ABI.length % 10 +
                    Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 +
                    Build.HOST.length % 10 +
                    Build.ID.length % 10 +
                    Build.MANUFACTURER.length % 10 +
                    Build.MODEL.length % 10 +
                    Build.PRODUCT.length % 10 +
                    Build.TAGS.length % 10 +
                    Build.TYPE.length % 10 +
                    Build.USER.length % 10
            // The hash of the digit string and the hash of the serial fill the UUID's two 64-bit
            // halves; getDeviceId then removes the dashes.
            UUID(
                id.hashCode().toLong(),
                getSerial().hashCode().toLong()
            ).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Build.SERIAL is read first, and a null, empty or failing read moves on to the reflective
     * read, then to an empty string.
     */
    fun getSerial(): String {
        // falls back to reading the SERIAL field reflectively
        return kotlin.runCatching { Build.SERIAL }
            .getOrNull()
            .takeIf { !it.isNullOrEmpty() } ?: kotlin.runCatching { Build::class.java.getField("SERIAL").get(null).toString() }
            .getOrNull() ?: ""
    }

}
