/*
 * Configures a page's RecyclerView in order: 13dp item spacing, then the adapter picked by page
 * position, then the blank cover for that page.
 */
package com.alrelix.tv.appear.activity.personal

import androidx.recyclerview.widget.RecyclerView
import com.alrelix.view.setSpacing
import org.jetbrains.anko.dip

class RecyclerSetup(private val factory: ListFragmentFactory, private val postion: Int) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        setSpacing(recyclerView = recyclerView, spacing = recyclerView.context.dip(13))
        // Page 0 lists programs, page 1 short videos
        when (postion) {
            0 -> {
                FollowActivityUp.setProgramsAdapterOf(factory.up, recyclerView)
            }
            1 -> {
                FollowActivityUp.setShortVideoAdapterOf(factory.up, recyclerView)
            }
        }
        // Runs for every position, so a position other than 0 or 1 gets a blank cover but no
        // adapter.
        FollowActivityUp.setBlankCoverOf(factory.up, postion)
    }
}
