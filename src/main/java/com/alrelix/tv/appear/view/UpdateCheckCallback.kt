/*
 * Callback for an update check's result: for a new version it records it in Updater, shows the
 * update dialog unless the APK already exists, and notifies the listener.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.app
import com.alrelix.tv.model.entity.Version

class UpdateCheckCallback(private val context: Context,
                          private val done: (() -> Unit)?)
        : (Boolean, Version?) -> Unit {

    override fun invoke(isUpdate: Boolean, version: Version?) {
        if (isUpdate && version != null) {
            Updater.setVersion(version)
            Updater.setUrl(version.url)
            Updater.setVersionName(version.version)
            // 判断文件是否已经下载
            if (!Updater.apkFile().exists()) {
                Updater.prepareDialog(context)
                Updater.updateDialog()?.show()
            }
            Updater.updateListener()?.invoke(version, Updater.apkFile())
        }

        // An update flagged with a null version shows neither dialog nor toast; done still runs on
        // every call.
        if (!isUpdate) app.shortToastRes(R.string.it_was_newest_now)
        done?.invoke()
    }
}
