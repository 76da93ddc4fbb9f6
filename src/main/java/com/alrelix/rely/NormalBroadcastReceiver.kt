/*
 * Adapts a lambda into a BroadcastReceiver, handing each received context and intent straight to
 * it.
 */
package com.alrelix.rely

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NormalBroadcastReceiver(private val block: (Context?, Intent?) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = block(context, intent)
}
