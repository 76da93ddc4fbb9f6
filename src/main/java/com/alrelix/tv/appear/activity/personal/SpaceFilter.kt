/*
 * Android input filter that blocks lone-space insertions and lets every other edit through.
 */
package com.alrelix.tv.appear.activity.personal

import android.text.InputFilter
import android.text.Spanned

// Drops a typed single space.
internal object SpaceFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // An empty result discards the insertion and null accepts it, so "a b" pasted at once
        // still passes.
        return if (source != null && source.toString() == " ") "" else null
    }
}
