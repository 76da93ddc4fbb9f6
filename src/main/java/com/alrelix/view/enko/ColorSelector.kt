package com.alrelix.view.enko

import android.content.res.ColorStateList

/**
 * Collects the colours of a ColorStateList: [addColor] with true gives the checked (or selected) colour,
 * with false the colour otherwise (matched last, so the order of those calls does not matter).
 */
class ColorSelector {
    private val entries = mutableListOf<Pair<IntArray, Int>>()
    private val defaults = mutableListOf<Int>()

    /** [color] for views in [states]; entries match in the order they are added. */
    fun state(states: IntArray, color: Int) {
        entries += states to color
    }

    fun addColor(color: Int, checked: Boolean) {
        if (checked) {
            state(intArrayOf(android.R.attr.state_checked), color)
            state(intArrayOf(android.R.attr.state_selected), color)
        } else defaults += color
    }

    fun build() = ColorStateList(
        (entries.map { it.first } + defaults.map { IntArray(0) }).toTypedArray(),
        (entries.map { it.second } + defaults).toIntArray()
    )
}

fun colorSelector(init: ColorSelector.() -> Unit): ColorStateList = ColorSelector().apply(init).build()
