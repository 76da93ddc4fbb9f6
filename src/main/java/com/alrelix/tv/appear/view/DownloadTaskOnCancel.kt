/*
 * Finally step of DownloadTaskBuilder: deletes the temp and APK files unless the download
 * succeeded, then clears the downloading flag.
 */
package com.alrelix.tv.appear.view

import app.util.Log2
import com.alrelix.rely.tasks.Task
import java.io.File

val DownloadTaskOnCancel = { task: Task<File> ->
    if (!Updater.isDownloadSuccess()) {
        Updater.tempFile().delete()
        Updater.apkFile().delete()
        Log2.debug("delete apkFile", Updater.tag())
    }
    Updater.setDownloading(false)
    Log2.debug("finally", Updater.tag())
}
