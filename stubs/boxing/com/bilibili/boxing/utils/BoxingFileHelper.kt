// Stands in for Boxing (bilibili; not served): the picker's cache folder.
package com.bilibili.boxing.utils

import android.content.Context
import java.io.File

object BoxingFileHelper {
    @JvmStatic
    fun getCacheDir(context: Context): String? {
        val dir = File(context.cacheDir, "boxing")
        return if (dir.isDirectory || dir.mkdirs()) dir.absolutePath else null
    }
}
