package com.alrelix.tv.appear.view

import app.util.Log2
import com.alrelix.rely.tasks.Task
import java.io.File

/**
 * Cancel handler attached by DownloadTaskBuilder; it sets the cancelled flag.
 */
val DownloadTaskOnSuccess = { task: Task<File> ->
    Updater.isCancelled(true)
    Log2.debug("cancel", Updater.tag())
}
