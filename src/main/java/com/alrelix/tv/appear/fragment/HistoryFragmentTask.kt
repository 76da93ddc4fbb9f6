package com.alrelix.tv.appear.fragment

import android.widget.Toast
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.createTask
import com.alrelix.tv.R
import com.alrelix.tv.application
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.History

// Builds the task that fetches the next history page, toasting on timeout
// and closing the loading state once it completes.
fun HistoryFragment.taskInitializer(): () -> (Task<Tribute<List<History>>?>) = {
	val task = createTask { page.next() }
	task.onTimeout {
		// The toast uses the application context rather than the fragment's.
		Toast.makeText(application, getString(R.string.timeout), Toast.LENGTH_SHORT).show()
	}
	task.onComplete {
		loadingDialog.dismiss()
		// Skipped when refreshLayout is null.
		refreshLayout?.c()
	}
	task
}
