/*
 * Creates a new card view on each call for a sliding program list. Each card gets the program
 * service held in the shared factory state, horizontal set to false, a fixed width, and its menu
 * and select mode turned off.
 */
package com.alrelix.tv.appear.adapter

import android.view.ViewGroup
import com.alrelix.tv.appear.activity.guess.GuessWantItemView
import com.alrelix.tv.appear.view.SlidingRecyclerView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.wrapContent

class GuessWantItemFactory(
        private val customView: SlidingRecyclerView,
        private val state: HomeAdapterViewFactory
) : (AnkoContext<ViewGroup>, Int) -> GuessWantItemView {

    override fun invoke(con: AnkoContext<ViewGroup>, position: Int): GuessWantItemView {
        val programService by state.programService

        return GuessWantItemView(
                customView.context,
                programService,
                horizontal = false
        )
                .apply {
                    // Each card is 120dp wide, takes its height from its content and has 12dp of
                    // space on its left.
                    val param = ViewGroup.MarginLayoutParams(context.dip(120), wrapContent)
                    param.leftMargin = context.dip(12)
                    layoutParams = param
                    setShowMenu(false)
                    setSelectMode(false)
                }
    }
}
