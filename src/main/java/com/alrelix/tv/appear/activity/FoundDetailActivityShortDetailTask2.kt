package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

/**
 * 下个短视频 请求
 */
internal class FoundDetailActivityShortDetailTask2(private val activity: FoundDetailActivity) :
    () -> Task<Tribute<ShortVideo>> {
    /**
     * Only a successful response sets activity.nextVideo. Errors are only logged.
     */
    override fun invoke(): Task<Tribute<ShortVideo>> {
        return task {
            FoundDetailActivityShortDetailTask2Direct1().invoke(activity)
        }.apply {
            // Two finally handlers: one runs the task again, the other logs the outcome.
            finally(
                FoundDetailActivityShortDetailTask2Direct2
            )
            done(
                FoundDetailActivityShortDetailTask22(
                    activity
                )
            )
            failed(
                FoundDetailActivityShortDetailTask23
            )
            finally(
                FoundDetailActivityShortDetailTask24(
                    activity
                )
            )
        }
    }

}
