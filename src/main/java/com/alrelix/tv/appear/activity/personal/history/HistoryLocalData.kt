/*
 * Supplies a new, empty ArrayList of History on every invocation.
 */
package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.tv.model.entity.History

val HistoryLocalData: () -> ArrayList<History> = { ArrayList() }
