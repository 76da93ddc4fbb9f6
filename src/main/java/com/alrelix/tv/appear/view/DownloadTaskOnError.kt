package com.alrelix.tv.appear.view

import app.util.Log2
import app.task.Task
import okhttp3.Response

/**
 * On failure the progress dialog is dismissed, and the error is logged.
 */
val DownloadTaskOnError = { task: Task<Response>, err: Throwable ->
    Updater.progressDialog()?.dismiss()
    Log2.debug(err, Updater.tag())
}
