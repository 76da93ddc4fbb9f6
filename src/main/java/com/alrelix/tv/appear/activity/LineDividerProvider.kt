/*
 * Builds a vertical-list divider decoration for the search screen, drawn as a one-pixel-high,
 * light grey gradient drawable.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import androidx.recyclerview.widget.DividerItemDecoration
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.dip

class LineDividerProvider(
    private val activity: SearchActivity
) : () -> DividerItemDecoration {

    override fun invoke(): DividerItemDecoration {
        return DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(gradientDrawable {
                // The 1-pixel height sets the line thickness; the width is 1000 dip converted to
                // pixels.
                setSize(activity.dip(1000), 1)
                setColor(0xFFD5D5D5.toInt())
            })
        }
    }

}
