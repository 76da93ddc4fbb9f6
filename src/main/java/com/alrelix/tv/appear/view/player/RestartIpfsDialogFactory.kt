/*
 * Each invocation constructs a new RestartIpfsDialog bound to the Context captured when the
 * factory was created.
 */
package com.alrelix.tv.appear.view.player

import android.content.Context

import com.alrelix.tv.appear.view.dialog.RestartIpfsDialog

internal class RestartIpfsDialogFactory(private val context: Context): () -> RestartIpfsDialog {
    override fun invoke(): RestartIpfsDialog {
        return RestartIpfsDialog(context)
    }

}
