/*
 * Selection handler for a sliding program list: when selection moves to a new row, it refreshes
 * the previously marked row and stores the new position in the shared state index, opening no
 * screen.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import com.alrelix.tv.appear.view.SlidingRecyclerView
import com.alrelix.tv.model.entity.Program

class GuessWantSelectListener(
        private val customView: SlidingRecyclerView,
        private val state: HomeAdapterViewFactory
) : (View, Int, Program) -> Unit {
    override fun invoke(view: View, position: Int, program: Program) {
        if (position != state.index.element) {
            customView.adapter?.notifyItemChanged(state.index.element)
            state.index.element = position
        }
    }
}
