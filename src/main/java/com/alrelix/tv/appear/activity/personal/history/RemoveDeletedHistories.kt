/*
 * Forwards deleteList unchanged to removeOfHistories and returns nothing; the removal itself
 * happens there.
 */
package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.removeOfHistories
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.removeDeletedHistories(deleteList: List<History>) {
    removeOfHistories(deleteList)
}
