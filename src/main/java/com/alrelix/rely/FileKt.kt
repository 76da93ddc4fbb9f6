/*
 * Helpers for choosing app storage directories and formatting byte counts. storageType reads the
 * external storage state, and isExternal passes that choice to Context.cache and Context.file,
 * which fall back to internal directories when the external one is null. Context.cache(name)
 * builds a subdirectory under that cache root, and the arrays group file suffixes by media kind.
 */
package com.alrelix.rely

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import app.util.Log2
import com.alrelix.rely.keeps.io.StorageType
import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.ExecutionException

val JPEG = ".jpg"
val GIF = ".gif"
val PNG = ".png"
val BMP = ".bmp"
val WebP = ".webp"

val IMAGE by lazy { arrayOf(JPEG, GIF, PNG, BMP, WebP) }

val AVI = ".avi"
val _3GPP = ".3gp"
val MPEG_4 = ".mp4"
val MPEG_TS = ".ts"
val WebM = ".webm"
val Matroska = ".mkv"

val VIDEO by lazy { arrayOf(AVI, _3GPP, MPEG_4, MPEG_TS, WebM, Matroska) }

val AAC = ".aac"
val FLAC = ".flac"
val MP3 = ".mp3"
val WAVE = ".wav"

val AUDIO by lazy { arrayOf(AAC, FLAC, MP3, WAVE) }

val df = DecimalFormat("0.00")

/** Creates (if needed) a sub directory of the cache directory. */
fun Context.cache(name: String): File? {
    val path = cache.absolutePath + File.separator + name
    try {
        val file = File(path)
        // An existing directory is returned as is; null means it was missing and mkdirs could not
        // create it.
        if (!file.exists() && !file.mkdirs()) {
            return null
        }
        return file
    } catch (e: ExecutionException) {
        Log2.log("$path create failed", "CACHE_PATH")
    } catch (e: InterruptedException) {
        Log2.log("$path create failed", "CACHE_PATH")
    }
    return null
}

/** Files directory, external when available, optionally a named sub directory. */
fun Context.file(name: String? = null): File {
    val fileDir = if (isExternal) {
        // getExternalFilesDir appends the name itself; when it returns null the fallback is the
        // plain filesDir, without the name.
        getExternalFilesDir(name) ?: filesDir
    } else if (!name.isNullOrEmpty()) {
        File(filesDir, name)
    } else {
        filesDir
    }
    if (!fileDir.exists()) {
        fileDir.mkdirs()
    }
    return fileDir
}

fun Long.formateSize(andUnit: Boolean = true, def: DecimalFormat = df): String {
    return when {
        // Units step by powers of 1024 through integer division, so 1572864 fails the GB test,
        // gives 1 for MB and formats as "1.50 MB"; exactly 1024 gives "1.00 KB".
        this / 1073741824L >= 1L -> def.format((this.toFloat() / 1073741824L).toDouble()) + (if (andUnit) " GB" else "")
        this / 1048576L >= 1L -> def.format((this.toFloat() / 1048576L).toDouble()) + (if (andUnit) " MB" else "")
        this / 1024 >= 1L -> def.format((this.toFloat() / 1024).toDouble()) + (if (andUnit) " KB" else "")
        else -> this.toString() + (if (andUnit) " B" else "")
    }
}

val Context.cache: File
    get() {
        val cacheDir = if (isExternal) externalCacheDir ?: cacheDir else cacheDir
        // Returns a new File built from the chosen directory's path.
        return File(cacheDir.path)
    }

val Context.hasExternalPermission: Boolean
    get() = checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED

/** Internal only when external storage is not mounted and is removable. */
val storageType: StorageType
    get() = if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable())
        StorageType.INTERNAL else StorageType.EXTERNAL

val isExternal: Boolean
    get() = storageType == StorageType.EXTERNAL
