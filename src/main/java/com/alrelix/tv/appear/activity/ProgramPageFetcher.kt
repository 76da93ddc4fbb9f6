/*
 * Fetches one page of program search results for the search screen's current keyword and tag,
 * suspending until the API call completes.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.http.await
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

class ProgramPageFetcher(
    private val activity: SearchActivity
) {

    suspend fun fetch(pageNum: Int): Conclusion<SerachResult>? {
        // Each page asks for 20 results.
        return activity.api.searchPrograms(activity.searchKeyword(), activity.requestTag(), pageNum, 20).await()
    }
}
