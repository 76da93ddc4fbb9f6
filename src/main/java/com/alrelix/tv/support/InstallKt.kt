package com.alrelix.tv.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/** Opens the system installer for a downloaded apk. */
fun Context.installApk(file: File) {
    startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
}
