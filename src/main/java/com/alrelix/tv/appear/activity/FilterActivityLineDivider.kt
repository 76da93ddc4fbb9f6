package com.alrelix.tv.appear.activity

import android.support.v7.widget.DividerItemDecoration
import com.alrelix.ui.drawable.buildDrawable

/**
 * 分割线装饰
 */
class FilterActivityLineDivider(private val activity: FilterActivity) : () -> DividerItemDecoration {
    override fun invoke(): DividerItemDecoration {
        // Vertical dividers are drawn between rows, using the drawable's 1px height as line
        // thickness.
        val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val drawable = buildDrawable(FilterActivityDividerDrawable(activity))
        divider.setDrawable(drawable)
        return divider
    }
}
