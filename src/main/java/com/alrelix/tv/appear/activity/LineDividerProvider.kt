package com.alrelix.tv.appear.activity

import android.support.v7.widget.DividerItemDecoration
import f.h.d.g.b
import org.jetbrains.anko.dip

class LineDividerProvider(
    private val activity: SearchActivity
) : () -> DividerItemDecoration {

    override fun invoke(): DividerItemDecoration {
        return DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(b {
                setSize(activity.dip(1000), 1)
                // As a Long this exceeds Int.MAX_VALUE, so toInt() keeps the ARGB bits as a
                // negative Int.
                setColor(0xFFD5D5D5.toInt())
            })
        }
    }

}
