package com.alrelix.view.component.refresh

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshHeader
import org.jetbrains.anko.dip

/** The pull-to-refresh header: a small spinner centred in the pulled strip. */
open class _RefreshHeader(context: Context) : FrameLayout(context), RefreshHeader {
    override val view get() = this

    init {
        addView(ProgressBar(context), LayoutParams(dip(24), dip(24), Gravity.CENTER))
        minimumHeight = dip(56)
    }
}
