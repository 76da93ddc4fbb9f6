/*
 * Each invocation builds a new PlayerHandleRemindView from the stored Context, so every caller
 * receives a separate instance.
 */
package com.alrelix.tv.appear.view.player

import android.content.Context

import com.alrelix.tv.appear.view.player.weight.PlayerHandleRemindView

internal class PlayerHandleRemindViewFactory(private val context: Context) : () -> PlayerHandleRemindView {
    override fun invoke(): PlayerHandleRemindView {
        return PlayerHandleRemindView(context)
    }

}
