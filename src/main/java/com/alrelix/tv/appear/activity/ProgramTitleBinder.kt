/*
 * Binds a Program to a list row's TextView by showing its title, putting the hot-search icon on
 * rows with position below 3 and removing it from every other row.
 */
package com.alrelix.tv.appear.activity

import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.TagBoxView
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.drawableOf

class ProgramTitleBinder(private val customView: TagBoxView) : (Program, TextView, Int) -> Unit {
    override fun invoke(any: Program, textView: TextView, i: Int) {
        val title = any.title
        textView.text = title
        // The first three entries are marked as hot searches
        if (i < 3) {
            textView.setDrawable(customView.drawableOf(R.drawable.ic_search_hot))
        } else {
            // Setting null removes an icon left from an earlier hot-row binding of the same
            // TextView.
            textView.setDrawable(null)
        }
    }
}
