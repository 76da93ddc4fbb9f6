/*
 * Picks a row's view type straight from the item's dataType, ignoring its position.
 */
package com.alrelix.tv.appear.adapter

import com.alrelix.tv.model.entity.MultipleBean

object ItemDataTypeSelector : (Int, MultipleBean) -> Int {

    override fun invoke(position: Int, item: MultipleBean): Int {
        return item.dataType
    }
}
