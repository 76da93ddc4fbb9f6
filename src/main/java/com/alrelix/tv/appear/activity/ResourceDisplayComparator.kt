/*
 * Orders ResourceData entries by their display text in descending order, after padding each text
 * with '0' to length 10.
 */
package com.alrelix.tv.appear.activity

import app.util.padWith
import com.alrelix.tv.model.entity.ResourceData
import java.util.Comparator

class ResourceDisplayComparator<T> private constructor() :
    Comparator<ResourceData> {
    override fun compare(lhs: ResourceData, rhs: ResourceData): Int {
        val lDis = lhs.display.padWith('0', 10)
        val rDis = rhs.display.padWith('0', 10)
        // Comparing rhs to lhs reverses the natural string order, so "b" sorts before "a".
        return rDis.compareTo(lDis)
    }

    companion object {
        /**
         * This is the only instance, since the constructor is private.
         */
        val COMPARATOR =
            ResourceDisplayComparator<Any>()
    }
}
