/*
 * Builds a view pool that caps how many recycled views each listed view type keeps, from six down
 * to one.
 */
package com.alrelix.tv.appear.fragment

import androidx.recyclerview.widget.RecyclerView.RecycledViewPool

object RecycledViewPoolFactory : () -> RecycledViewPool {
    override fun invoke() = RecycledViewPool().apply {
        setMaxRecycledViews(3, 6)
        setMaxRecycledViews(4, 6)
        setMaxRecycledViews(2, 2)
        setMaxRecycledViews(7, 1)
    }
}
