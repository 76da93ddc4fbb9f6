/*
 * Picks a home item's view type straight from its displayType and ignores the position argument.
 */
package com.alrelix.tv.appear.adapter

import com.alrelix.tv.model.entity.HomeItem

internal object DisplayTypeSelector : (Int, HomeItem) -> Int {
    override fun invoke(p1: Int, program: HomeItem): Int {
        return program.displayType
    }

}
