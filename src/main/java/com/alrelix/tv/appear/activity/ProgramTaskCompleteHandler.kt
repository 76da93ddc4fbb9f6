/*
 * Dismisses the activity's progress dialog when the program-loading task runs its finally
 * callback.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

import com.alrelix.rely.tasks.Task

class ProgramTaskCompleteHandler(private val loader: ProgramTaskLoader) : (Task<Conclusion<SerachResult>>) -> Unit {

    override fun invoke(task: Task<Conclusion<SerachResult>>) {
        loader.activity.progressDialog.dismiss()
    }

}
