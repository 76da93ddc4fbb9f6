/*
 * Each invoke returns a new list of the nine loading tip strings, resolved through the given
 * context and kept in their numbered order.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import com.alrelix.tv.R

class TipsFactory(
    private val context: Context
) : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        // A new list is built on every call, so changing one result leaves later results
        // unaffected; the texts come from the context's current resources.
        return arrayListOf(
            context.getString(R.string.loading_tip_1),
            context.getString(R.string.loading_tip_2),
            context.getString(R.string.loading_tip_3),
            context.getString(R.string.loading_tip_4),
            context.getString(R.string.loading_tip_5),
            context.getString(R.string.loading_tip_6),
            context.getString(R.string.loading_tip_7),
            context.getString(R.string.loading_tip_8),
            context.getString(R.string.loading_tip_9)
        )
    }
}
