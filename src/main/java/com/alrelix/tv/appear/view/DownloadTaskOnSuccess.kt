package com.alrelix.tv.appear.view

import app.util.Log2
import app.task.Task
import okhttp3.Response

/**
 * Success handler attached by DownloadTaskBuilder; it sets the cancelled flag.
 */
val DownloadTaskOnSuccess = { task: Task<Response> ->
    Updater.isCancelled(true)
    Log2.debug("cancel", Updater.tag())
}
