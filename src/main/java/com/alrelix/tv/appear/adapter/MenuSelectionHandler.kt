/*
 * Acts on a choice from the short-video menu sheet. Any id other than 0 shares the video through
 * the listener's shared dialog, with an empty string when the video has no id. Id 0 hands the
 * video to the listener's downloadBlock only after login is ensured.
 */
package com.alrelix.tv.appear.adapter

import com.alrelix.tv.appear.activity.needLogin as requireLogin
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.ShortVideo

class MenuSelectionHandler(val outer: SearchItemClickListener, val item: MultipleBean) :
    (String, Int) -> Unit {
    override fun invoke(item: String, id: Int) {
        // Entry 0 is the download entry, the others share the video.
        if (id != 0) {
            outer.shareDialog.value.share(1, (this.item as ShortVideo).id ?: "")
        } else {
            outer.recyclerView.context.requireLogin { outer.downloadBlock(this.item as ShortVideo, false) }
        }
    }
}
