/*
 * Builds a SelectionDialog sized to the height of the activity's containerId. A click on a
 * resource stores its episode in DetailFragment, refreshes the episode adapter, and notifies
 * videoChangeListener when one is set. It then scrolls the episode list to the clicked position.
 */
package com.alrelix.tv.appear.fragment.program

import android.view.ViewGroup
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.SelectionDialog

internal class SelectionDialogProvider(val fragment: DetailFragment) : () -> SelectionDialog {
    override fun invoke(): SelectionDialog {
        // requireActivity and context!! throw if the fragment is detached. The container height is
        // read once, when the dialog is built.
        val container = fragment.requireActivity().findViewById<ViewGroup>(R.id.containerId)
        return SelectionDialog(
            fragment.context!!,
            container.height
        ).apply {
            this.clickResource { resource, position ->
                fragment.episode = resource.episode
                fragment.episodeAdapter.notifyDataSetChanged()
                fragment.videoChangeListener?.onResourceSelected(resource)
                // Clamps the position into 0..lastIndex. With 5 items, position 9 gives 4; an
                // empty list has lastIndex -1, so index becomes 0.
                val index = Math.max(
                    0,
                    Math.min(
                        position,
                        fragment.episodeAdapter.items.lastIndex
                    )
                )
                fragment.episodeList.scrollToPosition(
                    index
                )
            }
        }
    }

}
