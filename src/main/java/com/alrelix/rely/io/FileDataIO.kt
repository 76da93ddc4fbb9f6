/*
 * Points DiskCacheIO at the file that context.file gives for the subdirectory name.
 */
package com.alrelix.rely.io

import android.content.Context
import com.alrelix.rely.file
import java.io.File
import java.io.Serializable

class FileDataIO(subdirName: String?) : DiskCacheIO<Serializable>(subdirName) {

    override fun getCacheFile(context: Context): File = context.file(getSubdirName())

}
