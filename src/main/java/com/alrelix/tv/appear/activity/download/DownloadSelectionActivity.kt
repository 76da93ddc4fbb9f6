/*
 * Lists a programme's resources (from the "program" extra) in a five-column grid sorted by
 * episode, marks the ones already downloading or downloaded, and queues the ones the user picks.
 * uiCreated fills the list, registers a receiver for the download service's query result and then
 * asks for that info. The receiver rebuilds statuses, and onBind reads it to show each item's
 * state badge. Item clicks go to DownloadResourceClickHandler, which is given this activity and so
 * can reach the Wi-Fi flag, the remind dialog and startDownload. A successful queue marks the
 * resource as 1 and sets the result that the opener receives.
 */
package com.alrelix.tv.appear.activity.download

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alrelix.rely.bindReceiver
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.DownloadRemindDialog
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.service.DownloadService
import com.alrelix.tv.service.download
import com.alrelix.tv.service.ofProgram
import com.alrelix.tv.service.queryDownloadInfo
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView

/** Picks the episodes of a programme to download; answers the activity that opened it with the "DProgram" queued. */
class DownloadSelectionActivity : CommonActivity() {

    /**
     * The opener can pass its own page name; without one, "DownloadSelection" is used.
     */
    override val pageName: String get() = intent.getStringExtra("pageName") ?: "DownloadSelection"

    /**
     * Null without the extra. The grid is then empty, the title falls back to the download string,
     * and startDownload returns at once.
     */
    private val program: Program? by lazy { intent.getParcelableExtra<Program>("program") }

    /**
     * Assigned inside ui(), which must run before uiCreated calls setItems on it.
     */
    private lateinit var resourceAdapter: RecyclerViewAdapter<Resource>

    /** ids of the resources already downloaded (2) or being downloaded (1). */
    private val statuses = HashMap<String, Int>()

    /**
     * Starts false on every new instance and is only changed through setAllSelected, so the
     * mobile-network consent lasts for this visit only.
     */
    private var wifiConfirmed = false

    private val remindDialog by lazy { DownloadRemindDialog(this) }

    override fun _ConstraintLayout.ui() {
        recyclerView {
            padding = dip(12)
            clipToPadding = false
            layoutManager = GridLayoutManager(context, 5)
            resourceAdapter = adapter<Resource>(DownloadItemLayout(this))
            val click = DownloadResourceClickHandler(this, this@DownloadSelectionActivity)
            resourceAdapter.onBind { item, _, _ ->
                find<TextView>(R.id.titleId).text = item.episode.toString()
                // The badge shows for both 1 and 2; only 0 (unknown id) hides it.
                find<View>(R.id.episode_state).visible = getResourceStatus(item) != 0
            }
            resourceAdapter.onItemClick { _, _, item -> click(item) }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.headerId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = program?.title ?: getString(R.string.download)
        header.onLeftClick { finish() }
        // A null program gives null items, not an empty list.
        resourceAdapter.setItems(program?.resources?.sortedBy { it.episode })
        bindReceiver(DownloadService.QUERY_INFO_RESULT) { intent ->
            statuses.clear()
            intent?.getParcelableArrayListExtra<DProgram>(DownloadService.I_DPROGRAMS)
                ?.filter { it.id == program?.id }
                ?.flatMap { it.resources }
                ?.forEach { statuses[it.id] = if (it.total > 0L && it.progress == it.total) 2 else maxOf(statuses[it.id] ?: 0, 1) }
            resourceAdapter.notifyDataSetChanged()
        }
        // Sent after bindReceiver so that the reply cannot arrive before the receiver exists.
        queryDownloadInfo()
    }

    /** Queues [resource] (to wait for Wi-Fi when [toWait]) and answers the opener with what was queued. */
    fun startDownload(resource: Resource, toWait: Boolean) {
        // Without a program nothing is queued and no result is set.
        val dProgram = program?.let { ofProgram(it, null, resource) } ?: return
        // The badge and result change only when download reports success.
        if (download(dProgram, toWait)) {
            statuses[resource.id] = 1
            resourceAdapter.notifyDataSetChanged()
            // Each success overwrites the previous result, so the opener gets only the last queued
            // DProgram. The Parcelable cast selects that putExtra overload.
            setResult(Activity.RESULT_OK, Intent().putExtra("DProgram", dProgram as android.os.Parcelable))
        }
    }

    fun isWifiConfirmed() = wifiConfirmed

    /**
     * 0 for ids the service has not reported.
     */
    fun getResourceStatus(resource: Resource): Int = statuses[resource.id] ?: 0

    fun getDownloadDialog() = remindDialog

    fun setAllSelected(selected: Boolean) {
        wifiConfirmed = selected
    }

    /** The user accepts downloading over the mobile network for this visit. */
    fun confirmDownload(resource: Resource) {
        // Recording the consent first makes later picks in this visit skip the dialog check done
        // by the click handler.
        setAllSelected(true)
        remindDialog.dismiss()
        startDownload(resource, false)
    }
}
