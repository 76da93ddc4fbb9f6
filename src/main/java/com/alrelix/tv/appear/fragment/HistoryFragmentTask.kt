package com.alrelix.tv.appear.fragment

import android.widget.Toast
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.History

// Builds the task that fetches the next history page, toasting on timeout
// and closing the loading state once it completes.
fun HistoryFragment.taskInitializer(): () -> (Task<Tribute<List<History>>?>) = {
	val task = task { page.next() }
	task.timeout {
		// The toast uses the application context rather than the fragment's.
		Toast.makeText(app, getString(R.string.timeout), Toast.LENGTH_SHORT).show()
	}
	task.finally {
		loadingDialog.dismiss()
		// Skipped when refreshLayout is null.
		refreshLayout?.finishRefresh()
	}
	task
}
