/*
 * Wraps loading the next program results page in a task with timeout and failure handlers: a
 * timeout only shows a toast, while a failure also ends the refresh layout's load-more.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import android.widget.Toast
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

class ProgramTaskProvider(private val activity: SearchActivity) : () -> Task<Conclusion<SerachResult>?> {
    override fun invoke(): Task<Conclusion<SerachResult>?> {
        // The task reads activity.programPage when it runs, not when it is built.
        val result = task {
            activity.programPage.next()
        }
        result.timeout {
            Toast.makeText(app, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show()
        }
        // A failure ends the load, so a later pull can ask for the page again.
        result.failed {
            activity.refreshLayout.finishLoadMore(false)
        }
        return result
    }

}
