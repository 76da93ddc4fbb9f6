package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.getLocalHistories
import com.alrelix.tv.model.entity.History

// Picks the locally stored histories that match the fragment's history type.
val loadLocalHistoryBlock: suspend HistoryFragment.() -> ArrayList<History> = {
	getLocalHistories().filterTo(ArrayList()) { it.type == historyType }
}
