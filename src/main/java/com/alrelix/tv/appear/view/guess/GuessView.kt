/*
 * Lays out a swipeable row: a SwipeMenuLayout whose content is an empty ConstraintLayout with id
 * ViewIds.content, and whose menu is a button with id R.id.unshow. The swipe layout is built in a
 * property initializer, so it already exists when init adds it to this ConstraintLayout and sizes
 * it.
 */
package com.alrelix.tv.appear.view.guess

import android.content.Context

import com.alrelix.tv.R
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import app.res.ids.ViewIds

import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.internals.AnkoInternals

class GuessView(
    context: Context
) : _ConstraintLayout(context) {

    private val swipeMenuLayout = SwipeMenuLayout(AnkoInternals.getContext(this)).apply {
        val notDisplayAgain = context.getString(R.string.not_disply_again)
        // The first child is the swipe layout's content.
        //布局完全自定义
        constraintLayout().id = ViewIds.content
        // Added after the content, so it becomes the menu revealed by swiping; it is 120dp wide
        // and fills the row height.
        button {
            id = R.id.unshow
            text = notDisplayAgain
        }.lparams(dip(120), matchParent)
        setSwipeEnable(true)
    }

    init {
        AnkoInternals.addView(this, swipeMenuLayout)
        // Runs after addView and replaces the params, so the width follows the constraints and the
        // height is fixed at 200dp.
        swipeMenuLayout.lparams(matchConstraint, dip(200))
    }
}
