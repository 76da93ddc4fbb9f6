/*
 * Wraps loading the next user page in a task that shows a short toast on timeout and ends the
 * refresh layout's load-more as failed on error.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import android.widget.Toast
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User

class UserTaskFactory(private val activity: SearchActivity): () -> Task<Tribute<List<User>>?> {
    override fun invoke(): Task<Tribute<List<User>>?> {
        val task =  task {
            activity.userPage.next()
        }
        task.timeout {
            // The toast is built on the application context app, with its text taken from the
            // activity's resources.
            Toast.makeText(app, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).apply {
                show()
            }
        }
        // A failure ends the load, as the programme search does.
        task.failed {
            activity.refreshLayout.finishLoadMore(false)
        }
        return task
    }
}
