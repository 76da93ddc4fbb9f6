// Stands in for SmartRefreshLayout 1.x (not served by Maven Central): the classic footer, a title line under the list.
package com.scwang.smartrefresh.layout.footer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter

open class ClassicsFooter(context: Context) : LinearLayout(context), RefreshFooter {
    override val view: View get() = this
    private val title = TextView(context).apply {
        id = context.resources.getIdentifier("srl_classics_title", "id", context.packageName)
        text = "…"
    }
    private val progress = ProgressBar(context)

    init {
        gravity = Gravity.CENTER
        addView(progress, LayoutParams(0, 0))
        addView(title)
        setDrawableSize(20f)
    }

    fun setDrawableSize(dp: Float): ClassicsFooter {
        val px = (dp * resources.displayMetrics.density).toInt()
        progress.layoutParams = LayoutParams(px, px)
        return this
    }
}
