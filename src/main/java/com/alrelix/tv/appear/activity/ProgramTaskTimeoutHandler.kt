/*
 * Shows a short toast with the timeout message when the program-loading task times out. The toast
 * is built on the application context, and the text is read through the loader's activity.
 */
package com.alrelix.tv.appear.activity

import android.widget.Toast

import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

import com.alrelix.rely.tasks.Task

class ProgramTaskTimeoutHandler(private val loader: ProgramTaskLoader) : (Task<Conclusion<SerachResult>>) -> Unit {

    override fun invoke(task: Task<Conclusion<SerachResult>>) {
        Toast.makeText(app, loader.activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show()
    }

}
