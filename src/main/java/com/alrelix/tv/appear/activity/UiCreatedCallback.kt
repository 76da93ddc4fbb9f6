/*
 * On a successful check with a version, sets a download-finished handler and then starts the
 * download; the handler waits until the activity allows the update dialog, then shows it on the
 * main thread.
 */
package com.alrelix.tv.appear.activity

import app.util.Log2
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.Updater
import com.alrelix.tv.model.entity.Version
import com.alrelix.tv.support.installAPK

class UiCreatedCallback(private val activity: MainActivity) : (Boolean, Version?) -> Unit {
    override fun invoke(ok: Boolean, version: Version?) {
        // A failed check or a null version returns here, so nothing is downloaded and no handler
        // is set.
        if (!ok || version == null) {
            return
        }
        Log2.debug("start", "UPDATER")
        Updater.Companion.setOnDownloaded { newVersion, file ->
            chain {
                // Busy-waits until the activity is ready to show the update dialog.
                while (!activity.canShowUpdateDialog) {
                }
            }.end {
                Log2.debug("end  show ", "UPDATER")
                launchOnMain {
                    activity.updateDialog.setOnConfirm {
                        activity.installAPK(file)
                    }
                    // Uses the click_update_now string when the new version or its changelog is
                    // null.
                    activity.updateDialog.setMessage(
                        newVersion?.changelog ?: activity.getString(R.string.click_update_now, *emptyArray<Any>())
                    )
                    activity.updateDialog.show()
                }
            }.call()
        }
        // Starts only after setOnDownloaded, so the handler is already set when the download
        // begins.
        Updater.Companion.download(activity, version)
    }
}
