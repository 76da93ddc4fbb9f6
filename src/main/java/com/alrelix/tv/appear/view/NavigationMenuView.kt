package com.alrelix.tv.appear.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding

// The "another batch" button of a home navigation row (the list swaps in the next page of its programmes)
class NavigationMenuView(context: Context) : LinearLayout(context) {
    init {
        gravity = Gravity.CENTER
        verticalPadding = dip(6)
        background = gradientDrawable {
            setColor(ContextCompat.getColor(context, R.color.white))
            cornerRadius = dip(4).toFloat()
        }
        textView(R.string.change_batch) {
            textSize = 12f
            textColor = ContextCompat.getColor(context, R.color.midrangeText)
        }
    }
}
