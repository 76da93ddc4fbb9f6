/*
 * Builds a chain failure handler that ignores its box, chain and error and only shows a short
 * delete-failed toast.
 */
package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText

internal fun DeleteAllFailure(activity: TobeSeenActivity): (Box, Chain<Unit>, Throwable) -> Unit =
    { _, _, _ -> activity.shortToastText(activity.getString(R.string.delete_fail)) }
