package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.entity.History
import com.alrelix.rely.runOn

/**
 * Runs deleteHistoryInner for the given activity inside runOn on this Box.
 */
suspend fun Box.deleteHistoryBlock(
    activity: HistoryActivity,
    deleteList: List<History>,
    deleteIds: ArrayList<String?>
) = runOn {
    deleteHistoryInner(activity)
}
