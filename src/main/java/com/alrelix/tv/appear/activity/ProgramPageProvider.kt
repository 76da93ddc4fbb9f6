/*
 * Builds a paged loader of search program results, 20 per page, fetching through
 * ProgramPageFetcher.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.SerachResult

class ProgramPageProvider(private val activity: SearchActivity) : () -> Page<Conclusion<SerachResult>?> {
    override fun invoke(): Page<Conclusion<SerachResult>?> {
        val result = Page<Conclusion<SerachResult>?>(20, next = ProgramPageFetcher(activity)::fetch)
        // The has-more check needs the page it judges, so it is attached only after construction.
        result.hasNextBlock(ProgramPageHasMore(result, activity))
        return result
    }
}
