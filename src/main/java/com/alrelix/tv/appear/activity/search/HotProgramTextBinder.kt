/*
 * Binds a hot program's title to a tag text view and marks the top-ranked entries with the hot
 * icon.
 */
package com.alrelix.tv.appear.activity.search

import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.TagBoxView
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable

class HotProgramTextBinder(private val customView: TagBoxView<Program>) : (Program, TextView, Int) -> Unit {
    override fun invoke(s: Program, textView: TextView, i: Int) {
        textView.text = s.title
        // Positions 0, 1 and 2 get the icon. Other positions clear it, so a reused view does not
        // keep an icon from earlier.
        if (i < 3) {
            textView.setDrawable(customView.drawableOf(R.drawable.ic_search_hot))
        } else {
            textView.setDrawable(null)
        }
    }
}
