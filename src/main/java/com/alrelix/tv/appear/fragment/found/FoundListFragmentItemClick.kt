/*
 * Handles a tap on a short-video row: clears the fragment's playing state, opens the detail
 * screen, detaches the player view from its parent and rebinds that row.
 */
package com.alrelix.tv.appear.fragment.found

import android.view.View
import android.view.ViewGroup
import com.alrelix.tv.appear.activity.shortVideoDetail as startShortVideo
import com.alrelix.tv.appear.view.SlidingRecyclerView
import com.alrelix.tv.model.entity.ShortVideo

class FoundListFragmentItemClick(private val recyclerView: SlidingRecyclerView, private val fragment: FoundListFragment) : (View, Int, ShortVideo) -> Unit {
    override fun invoke(view: View, position: Int, item: ShortVideo) {
        fragment.clearPlayingState()
        // Starts from 0L when there is no player container.
        recyclerView.context.startShortVideo(item.id, fragment.playerContainer?.currentPositionWhenPlaying
                ?: 0L)
        (fragment.playerContainer?.parent as? ViewGroup)?.removeView(fragment.playerContainer)
        recyclerView.adapter?.notifyItemChanged(position)
    }

}
