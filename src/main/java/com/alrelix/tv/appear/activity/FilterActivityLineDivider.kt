/*
 * Builds a vertical divider decoration for a RecyclerView and draws it with a GradientDrawable
 * styled by FilterActivityDividerDrawable.
 */
package com.alrelix.tv.appear.activity

import androidx.recyclerview.widget.DividerItemDecoration
import app.res.ids.drawable.gradientDrawable

/**
 * 分割线装饰
 */
class FilterActivityLineDivider(private val activity: FilterActivity) : () -> DividerItemDecoration {
    override fun invoke(): DividerItemDecoration {
        val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val drawable = gradientDrawable(FilterActivityDividerDrawable(activity))
        // Without this call the decoration falls back to the theme's default list divider.
        divider.setDrawable(drawable)
        return divider
    }
}
