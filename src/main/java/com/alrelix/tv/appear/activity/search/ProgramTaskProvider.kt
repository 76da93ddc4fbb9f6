/*
 * Supplies a task that fetches the next page of search results, showing a toast when it times out
 * and finishing the request controller when cancelled.
 */
package com.alrelix.tv.appear.activity.search

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

class ProgramTaskProvider(private val activity: FilterActivity) : () -> Task<Conclusion<SerachResult>?> {
    override fun invoke(): Task<Conclusion<SerachResult>?> {
        return task {
            activity.page.next()
        }.timeout {
            activity.shortToastText(activity.getString(R.string.timeout_request))
        }.cancelled {
            activity.requestController.finish()
        }
    }
}
