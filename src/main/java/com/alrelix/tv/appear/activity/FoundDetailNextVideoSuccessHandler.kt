/*
 * Stores a successful next-video response on the activity; an unsuccessful response leaves
 * nextVideo unchanged.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

/**
 * 接口返回
 */
internal class FoundDetailNextVideoSuccessHandler(private val activity: FoundDetailActivity) :
    (Task<Tribute<ShortVideo>>, Tribute<ShortVideo>) -> Unit {
    override  fun invoke(task: Task<Tribute<ShortVideo>>, it: Tribute<ShortVideo>) {


        if (it.success) {
            Log2.log("get Next form serive  ", "nextShortVideo")
            // Assumes data is a SingleData holding a ShortVideo; any other shape throws
            // ClassCastException instead of being skipped.
            val t = (it.data as SingleData<*>).value as ShortVideo
            activity.nextVideo = t
        }
    }

}
