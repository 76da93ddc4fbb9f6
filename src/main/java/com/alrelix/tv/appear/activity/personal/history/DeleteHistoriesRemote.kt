/*
 * Removes the given histories through removeOfHistories, then sends their id string to
 * programApi.deleteHistories and returns its Tribute.
 */
package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.http.jsonBody
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.removeOfHistories

suspend fun HistoryActivity.deleteHistoriesRemote(
    deleteList: MutableList<History>,
    deleteIds: String
): Tribute<String> {
    // This runs before the request, so the removal happens even if the request later fails.
    removeOfHistories(deleteList)
    return programApi.deleteHistories(
        jsonBody("historyIds" to deleteIds, "all" to false)
    )
}
