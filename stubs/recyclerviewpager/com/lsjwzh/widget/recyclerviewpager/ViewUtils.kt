// Stands in for lsjwzh ViewUtils (not served by Maven Central): child lookups of a RecyclerView.
package com.lsjwzh.widget.recyclerviewpager

import android.view.View
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {
    /** The child whose horizontal centre is nearest the list's centre. */
    fun getCenterXChild(recyclerView: RecyclerView): View? {
        val center = recyclerView.width / 2
        return (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .minByOrNull { Math.abs((it.left + it.right) / 2 - center) }
    }
}
