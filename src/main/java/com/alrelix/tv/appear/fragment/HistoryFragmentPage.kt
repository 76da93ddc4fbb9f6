package com.alrelix.tv.appear.fragment

import com.alrelix.http.await
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.Page

// Builds the pager that loads the remote history, one page per call.
fun HistoryFragment.pageInitializer(): () -> (Page<Tribute<List<History>>?>) = {
	Page(pageSize) { (programService.getHistories(historyType, it, pageSize)).await() }
}
