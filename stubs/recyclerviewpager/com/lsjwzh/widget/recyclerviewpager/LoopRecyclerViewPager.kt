// Stands in for lsjwzh LoopRecyclerViewPager (not served by Maven Central): a pager whose positions run past the
// item count and map back onto it.
package com.lsjwzh.widget.recyclerviewpager

import android.content.Context
import android.util.AttributeSet

open class LoopRecyclerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerViewPager(context, attrs, defStyle) {
    fun transformToActualPosition(position: Int): Int {
        val count = adapter?.itemCount ?: 0
        return if (count > 0) position % count else position
    }
}
