/*
 * Supplies a new, empty ShortVideo list each time it is invoked.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.entity.ShortVideo

object DatasFactory : () -> ArrayList<ShortVideo> {
    override fun invoke() = arrayListOf<ShortVideo>()
}
