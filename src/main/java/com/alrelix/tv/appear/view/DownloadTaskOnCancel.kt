package com.alrelix.tv.appear.view

import app.util.Log2
import app.task.Task
import okhttp3.Response

val DownloadTaskOnCancel = { task: Task<Response> ->
    if (!Updater.isDownloadSuccess()) {
        Updater.tempFile().delete()
        Updater.apkFile().delete()
        Log2.debug("delete apkFile", Updater.tag())
    }
    Updater.setDownloading(false)
    Log2.debug("finally", Updater.tag())
}
