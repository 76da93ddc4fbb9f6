package com.alrelix.tv.appear.activity.program

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.alrelix.view.enko.colorSelector
import com.alrelix.tv.R
import org.jetbrains.anko._RadioGroup

class RadioGroupTextColor(private val radioGroup: _RadioGroup) : () -> ColorStateList {

    override fun invoke(): ColorStateList = colorSelector{
        // Active-state color comes first and the fallback second, the same order as the background
        // drawable's entries.
        addColor(ContextCompat.getColor(radioGroup.context, R.color.tripleText), true)
        addColor(ContextCompat.getColor(radioGroup.context, R.color.blackSubtitle), false)
    }
}
