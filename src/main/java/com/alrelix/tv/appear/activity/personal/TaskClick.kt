/*
 * Click handler that passes one task's type and done flag to the activity's handleTask.
 */
package com.alrelix.tv.appear.activity.personal

import android.view.View
import com.alrelix.tv.model.entity.Integral

internal class TaskClick(
    private val integral: Integral,
    private val isDone: Boolean,
    private val activity: IntegralActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.handleTask(integral.taskType, isDone)
    }

}
