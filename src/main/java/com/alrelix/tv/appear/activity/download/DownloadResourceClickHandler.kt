/*
 * Decides what happens when a resource is tapped for download. The branches test, in order, the
 * network type, the only-Wi-Fi setting, the activity's Wi-Fi confirmation and the resource's
 * status. Each branch either starts the download at once with a flag or shows the activity's
 * dialog first.
 */
package com.alrelix.tv.appear.activity.download

import app.support.AppSettings
import com.alrelix.rely.NetworkType
import com.alrelix.rely.networkType
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class DownloadResourceClickHandler(private val recyclerView: _RecyclerView,
                                   private val activity: DownloadSelectionActivity
) : (Resource) -> Unit {

    /**
     * The first matching branch wins. On Wi-Fi, for example, the setting and status are never
     * checked.
     */
    override fun invoke(resource: Resource) {
        val context = recyclerView.context
        val networkType = context.networkType
        if (networkType == NetworkType.WIFI) {
            activity.startDownload(resource, false)
        } else if (!AppSettings.onlyWifiDownload) {
            activity.startDownload(resource, false)
        } else if (!activity.isWifiConfirmed()) {
            activity.startDownload(resource, true)
        } else if (activity.getResourceStatus(resource) != 0) {
            activity.startDownload(resource, false)
        } else {
            // Not on Wi-Fi: let the user choose in the dialog before downloading
            activity.getDownloadDialog().bindClickListener { view ->
                when (view.id) {
                    R.id.cancelId -> {
                        // Cancel still starts the download with the flag set, then clears all
                        // selections and closes the dialog.
                        activity.startDownload(resource, true)
                        activity.setAllSelected(false)
                        activity.getDownloadDialog().dismiss()
                    }
                    R.id.okId -> activity.confirmDownload(resource)
                }
            }
            activity.getDownloadDialog().show()
        }
    }
}
