/*
 * Serves as the tap callback for a list of short videos: it takes the tapped view, position and
 * item, and asks the hosting FoundDetailActivity to switch playback to that item.
 */
package com.alrelix.tv.appear.fragment.found

import android.view.View

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.model.entity.ShortVideo

import org.jetbrains.anko.design._CoordinatorLayout

internal class FoundDetailItemClickListener(
    private val coordinatorLayout: _CoordinatorLayout,
    private val fragment: FoundDetailFragment
) : (View, Int, ShortVideo) -> Unit {

    /**
     * Items are matched by id, so a null current video counts as different and triggers a switch;
     * if the host is not a FoundDetailActivity, the safe cast yields null and nothing happens.
     */
    override fun invoke(view: View, pos: Int, item: ShortVideo) {
        // Only switch when the tapped video is not the one already shown
        if (fragment.currentVideo()?.id != item.id) {
            (fragment.requireActivity() as? FoundDetailActivity)?.switchVideo(item)
        }
    }

}
