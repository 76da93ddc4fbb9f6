/*
 * Builds the paging source for filtered programs. Each page awaits a search for
 * activity.filterKeyword, with an empty first argument.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.await
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.SerachResult

/**
 * 过滤出来的节目分页
 */
class FilterActivityProgramPage(private val activity: FilterActivity) : () -> Page<Conclusion<SerachResult>?> {
    /**
     * A next page is reported only while earlier pages came back full: when page.page is 1,
     * pageResult needs at least 40 items, and an empty result never has a next page.
     */
    override fun invoke(): Page<Conclusion<SerachResult>?> {
        // Page size 20 must match the limit passed to searchPrograms.
        return Page(20) {
            (activity.programService.searchPrograms("", activity.filterKeyword, it, 20)).await()
        }.also { page ->
            page.hasNextBlock {
                ((page.page + 1) * page.limit) <= activity.pageResult.items.size && activity.pageResult.items.isNotEmpty()
            }
        }
    }
}
