/*
 * Orders `ResourceData` by padded `display` strings, with the largest first.
 */
package com.alrelix.tv.appear.adapter

import app.util.padWith
import com.alrelix.tv.model.entity.ResourceData

/**
 * 按 display 补零后降序排列
 */
object ResourceDisplayComparator: Comparator<ResourceData> {

    override fun compare(o1: ResourceData, o2: ResourceData): Int {
        // Comparing `o2` against `o1` reverses the natural string order, giving a descending sort.
        val source = o2.display.padWith('0', 10)
        val target = o1.display.padWith('0', 10)
        return source.compareTo(target)
    }

}
