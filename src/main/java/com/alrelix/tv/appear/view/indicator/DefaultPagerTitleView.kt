/*
 * Colours the title on each selection change, then runs an optional block the screen set. Because
 * the block runs after setTextColor, it can restyle the view, including its colour, for that index
 * and tab count.
 */
package com.alrelix.tv.appear.view.indicator

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

// A tab title in [selectedColor] when selected, else [normalColor]; the screen may restyle it on each change
class DefaultPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    /**
     * Both colours start at 0, which Android draws as transparent, so the screen must set them
     * before the first selection.
     */
    var normalColor = 0
    var selectedColor = 0
    private var selectedBlock: (DefaultPagerTitleView.(Int, Int) -> Unit)? = null
    private var deselectedBlock: (DefaultPagerTitleView.(Int, Int) -> Unit)? = null

    init {
        gravity = Gravity.CENTER
    }

    /**
     * The block's receiver is this view; a later call replaces the earlier block.
     */
    fun onSelected(block: DefaultPagerTitleView.(index: Int, totalCount: Int) -> Unit) {
        selectedBlock = block
    }

    fun onDeselected(block: DefaultPagerTitleView.(index: Int, totalCount: Int) -> Unit) {
        deselectedBlock = block
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        selectedBlock?.invoke(this, index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        deselectedBlock?.invoke(this, index, totalCount)
    }
}
