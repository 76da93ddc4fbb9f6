/*
 * Failure handler from DownloadTaskBuilder: dismisses any progress dialog and logs the error.
 */
package com.alrelix.tv.appear.view

import app.util.Log2
import com.alrelix.rely.tasks.Task
import java.io.File

val DownloadTaskOnError = { task: Task<File>, err: Throwable ->
    Updater.progressDialog()?.dismiss()
    Log2.debug(err, Updater.tag())
}
