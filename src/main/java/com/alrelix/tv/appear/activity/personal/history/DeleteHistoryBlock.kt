package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.rely.blockAsync
import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.entity.History

/**
 * Runs deleteHistoryInner for the given activity inside blockAsync on this Box.
 */
suspend fun Box.deleteHistoryBlock(
    activity: HistoryActivity,
    deleteList: List<History>,
    deleteIds: ArrayList<String?>
) = blockAsync {
    deleteHistoryInner(activity)
}
