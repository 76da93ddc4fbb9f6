package com.alrelix.tv.appear.view

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import java.io.File

/**
 * Each call builds a new task with the download step and its handlers.
 */
val DownloadTaskBuilder: () -> Task<File> = {
    task(Updater.downloadTaskBody())
        .done { Updater.downloaded(it) }
        .failed(DownloadTaskOnError)
        .cancelled(DownloadTaskOnSuccess)
        .finally(DownloadTaskOnCancel)
}
