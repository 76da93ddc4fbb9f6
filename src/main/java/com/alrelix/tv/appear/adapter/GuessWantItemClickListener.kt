/*
 * Handles a tap on a program in a sliding list: it moves the selected position kept in the shared
 * factory state to the tapped row, then opens that program's detail screen with origin guess_want.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.view.SlidingRecyclerView
import com.alrelix.tv.model.entity.Program

class GuessWantItemClickListener(
        private val customView: SlidingRecyclerView,
        private val state: HomeAdapterViewFactory
) : (View, Int, Program) -> Unit {
    override fun invoke(view: View, position: Int, program: Program) {
        // A repeat tap on the marked row skips the refresh and only opens the detail screen.
        if (position != state.index.element) {
            customView.adapter?.notifyItemChanged(state.index.element)
            state.index.element = position
        }
        customView.context.programDetail(program.id, origin = "guess_want")
    }
}
