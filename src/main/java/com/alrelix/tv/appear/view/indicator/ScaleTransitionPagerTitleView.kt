package com.alrelix.tv.appear.view.indicator

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

// A tab title drawn in the selected colour at full size, the others in the normal colour a little smaller
class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    private var normalColor = 0
    private var selectedColor = 0
    private val minScale = 0.75f

    init {
        gravity = Gravity.CENTER
    }

    fun setNormalColor(color: Int) {
        normalColor = color
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        scaleX = minScale
        scaleY = minScale
    }
}
