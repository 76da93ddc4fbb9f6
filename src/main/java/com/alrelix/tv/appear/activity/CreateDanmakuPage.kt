/*
 * Builds a Page loader that fetches danmaku for the current program and its episode.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.http.await
import com.alrelix.tv.model.entity.Page

internal fun ProgramDetailActivity.createDanmakuPage() = Page(500) {
    // The offset is 500 times the lambda argument (2 gives 1000); this throws if program or its id
    // is null.
    programService.danmakus(
        program!!.id!!, "0",
        500 * it,
        episode = resourceId.toString()
    ).await()
}
