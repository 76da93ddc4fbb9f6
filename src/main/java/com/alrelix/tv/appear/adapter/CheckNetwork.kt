/*
 * Decides how to start the download of the item by calling downloadBlock on the scope reached
 * through parent.parent. The true/false argument depends on the network and settings: on Wi-Fi, or
 * when the Wi-Fi-only setting is off, it passes false. Otherwise it passes true once isFirstRemind
 * is false, or shows remindDialog so the user picks between that and the settings screen.
 */
package com.alrelix.tv.appear.adapter

import android.content.Intent
import com.alrelix.rely.NetworkType
import com.alrelix.rely.networkType
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.setting.SettingActivity
import com.alrelix.view.anko.AnkoActivity
import app.support.AppSettings

/**
 * Starts the download, asking first when not on Wi-Fi and Wi-Fi-only download is enabled.
 */
internal class CheckNetwork constructor(private val parent: DownloadCheck) : () -> Unit {
    override fun invoke() {
        val context = parent.parent.searchAdapter.context
        if (context.networkType == NetworkType.WIFI) {
            parent.parent.downloadBlock(parent.item, false)
        } else {
            if (!AppSettings.isOnlyWifiDownload()) {
                parent.parent.downloadBlock(parent.item, false)
            } else if (!parent.parent.isFirstRemind) {
                // Reached only after cancel has cleared isFirstRemind, so later calls skip the
                // dialog and pass true.
                parent.parent.downloadBlock(parent.item, true)
            } else {
                // The listener is reassigned before each show, so the buttons act on this call's
                // item.
                parent.parent.remindDialog.clickListener = { view ->
                    when (view.id) {
                        R.id.cancelId -> {
                            parent.parent.downloadBlock(parent.item, true)
                            parent.parent.isFirstRemind = false
                            parent.parent.remindDialog.dismiss()
                        }
                        // Opens settings with "type" 1; the download then starts with false only
                        // if result code 666 comes back, and any other code leaves it unstarted.
                        R.id.okId -> {
                            (parent.parent.activity as? AnkoActivity)?.startActivityForResult(Intent(parent.parent.activity, SettingActivity::class.java).apply { putExtra("type", 1) }) { code, _ ->
                                if (code == 666) parent.parent.downloadBlock(parent.item, false)
                            }
                            parent.parent.remindDialog.dismiss()
                        }
                    }
                }
                parent.parent.remindDialog.show()
            }
        }
    }
}
