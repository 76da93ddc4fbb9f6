/*
 * Creates the Page the activity uses for search results; each requested page number goes to the
 * recommends call together with the search text.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.await
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo

class PageFactory(private val activity: SearchFoundActivity) : () -> Page<Conclusion<PageContent<ShortVideo>>> {
    // 20 results per page, each fetched through the short video search api
    override fun invoke(): Page<Conclusion<PageContent<ShortVideo>>> = Page(20) { pageNum: Int -> activity.shortVideoService.recommends(pageNum, search = activity.searchContent) }
}
