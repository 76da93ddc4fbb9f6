package com.alrelix.tv.appear.view

import app.task.Task
import com.alrelix.rely.tasks.createTaskOrDefault
import okhttp3.Response

/**
 * Each call builds a new task with the map step and three handlers.
 */
val DownloadTaskBuilder: () -> Task<Response> = {
    Updater.createTaskOrDefault(body = Updater.downloadTaskBody())
        .map(Updater.downloadTaskMapper())
        .onError(DownloadTaskOnError)
        .onSuccess(DownloadTaskOnSuccess)
        .onCancel(DownloadTaskOnCancel)
}
