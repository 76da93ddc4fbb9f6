/*
 * Builds a Page that loads the activity's danmaku in chunks of 500, fetching each chunk through
 * the activity's program service and awaiting the response.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.http.await
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page

internal class FoundDetailDanmakuPageFactory(private val activity: FoundDetailActivity) :
    Function0<Page<Tribute<List<Barrage>>?>> {
    override fun invoke(): Page<Tribute<List<Barrage>>?> =
        Page<Tribute<List<Barrage>>?>(limit = 500,
            loader = { pageIndex: Int ->
                activity.programService.danmakus(
                    activity.video!!.id!!,
                    "1",
                    pageIndex * 500
                ).await()
            })
}
