/*
 * Creates a pager that requests 20 programs per page from programService.guess.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program

class GuessWantPage(private val activity: GuessWantActivity) : () -> Page<Tribute<List<Program>>> {
    override fun invoke(): Page<Tribute<List<Program>>> =
        Page(20) { page: Int ->
            activity.programService.guess(page, 20)
        }.apply {
            // More pages exist only while the adapter holds at least (page + 1) * limit items. For
            // example, page 1 with limit 20 needs 40 items.
            hasNextBlock {
                (page + 1) * limit <= activity.adapter.items.size && activity.adapter.items.isNotEmpty()
            }
        }
}
