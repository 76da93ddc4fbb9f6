/*
 * Returns a factory whose every call builds a color selector, resolving tripleText for the true
 * flag and blackSubtitle for the false flag.
 */
package com.alrelix.tv.appear.fragment.found

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.alrelix.view.enko.colorSelector
import com.alrelix.tv.R
import org.jetbrains.anko._RadioGroup

internal fun textColor(group: _RadioGroup): () -> ColorStateList {
    return {
        colorSelector{
            addColor(ContextCompat.getColor(group.context, R.color.tripleText), true)
            addColor(ContextCompat.getColor(group.context, R.color.blackSubtitle), false)
        }
    }
}
