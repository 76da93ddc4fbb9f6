/*
 * Builds the next-short-video request task: the fetcher runs as its body, and callbacks for
 * completion, success, failure and final logging are attached to it. The task is returned without
 * being executed, so the caller must start it.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

/**
 * 下个短视频 请求
 */
internal class FoundDetailNextVideoTaskFactory(private val activity: FoundDetailActivity) :
    () -> Task<Tribute<ShortVideo>> {
    override fun invoke(): Task<Tribute<ShortVideo>> {
        return task {
            FoundDetailNextVideoFetcher().invoke(activity)
        }.apply {
            finally(
                FoundDetailNextVideoTaskRerunner
            )
            // The success handler fills activity.nextVideo, and the finally logger reads that
            // field.
            done(
                FoundDetailNextVideoSuccessHandler(
                    activity
                )
            )
            failed(
                FoundDetailNextVideoFailureLogger
            )
            finally(
                FoundDetailNextVideoFinallyLogger(
                    activity
                )
            )
        }
    }

}
