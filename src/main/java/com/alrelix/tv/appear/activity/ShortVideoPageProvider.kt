/*
 * Builds a paged loader of short-video recommendations for the current search keyword, 20 per
 * page, and judges whether more remain from the adapter's item count.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.http.await
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo

class ShortVideoPageProvider(private val activity: SearchActivity) : () -> Page<Conclusion<PageContent<ShortVideo>>?>{
    override fun invoke(): Page<Conclusion<PageContent<ShortVideo>>?> {
        // The 20 here must match the size sent to recommends, or the has-next arithmetic drifts.
        val result = Page<Conclusion<PageContent<ShortVideo>>?>(20) { page ->
            (activity.shortVideoService.recommends(page, 20, activity.searchKeyword())).await()
        }
        // With page 1 and limit 20 it needs 40 items: 40 gives true, 35 gives false; an empty
        // adapter always gives false.
        result.hasNextBlock {
            (result.page + 1) * result.limit <= activity.resultAdapter.items.size && activity.resultAdapter.items.isNotEmpty()
        }
        return result
    }
}
