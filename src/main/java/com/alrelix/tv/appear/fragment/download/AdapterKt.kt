/*
 * Builds a RecyclerView adapter whose rows are DownloadProgramView items bound to DProgram. A full
 * bind calls init, while payload binds call update. Clicks on four child views either toggle a row
 * flag or start or cancel downloads. Each click then calls notifyItemChanged with payload 1, 2 or
 * 3, so onBindPayloads can refresh the row in place instead of rebuilding it.
 */
package com.alrelix.tv.appear.fragment.download

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail as arouse
import com.alrelix.tv.appear.activity.downloadMoreResource as arouseFromActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.service.cancel
import com.alrelix.tv.service.copy
import com.alrelix.tv.service.downloadResource
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.anko.AnkoActivity
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.find

/**
 * Each read of this property builds a new adapter with its own listeners.
 */
val RecyclerView.downloadPrpgramAdapter: RecyclerViewAdapter<DProgram>
    get() {
        val downloadAdapter = adapter<DProgram> {
            customView<DownloadProgramView> { id = R.id.itemView }
        }
        downloadAdapter.onBind { item, _, _ ->
            find<DownloadProgramView>(R.id.itemView).init(item)
        }
        // payLoads holds the integers passed to notifyItemChanged in the click handler below.
        downloadAdapter.onBindPayloads { item, _, _, payLoads ->
            find<DownloadProgramView>(R.id.itemView).update(item, payLoads)
        }
        downloadAdapter.setClickListener(R.id.stateText, R.id.item, R.id.downloadMoreButtonId, R.id.deleteDownload) { clickView, position, item ->
            when (clickView.id) {
                // Flips delete mode and refreshes the row with payload 1.
                R.id.deleteDownload -> {
                    item.deleteMode = !item.deleteMode
                    (adapter as RecyclerViewAdapter<DProgram>).notifyItemChanged(position, 1)
                }
                R.id.downloadMoreButtonId -> {
                    if (item.isProgram) {
                        // The follow-up screen opens only when the resolved context is an
                        // AnkoActivity; otherwise the callback does nothing.
                        context.arouse(item.id) { p ->
                            val c = if ((context as Any) is Fragment) (context as Fragment).requireActivity() else context
                            if (c is AnkoActivity)
                                c.arouseFromActivity(p)
                        }
                    } else {
                        shortToastRes(R.string.have_no_more_resource)
                    }
                }
                R.id.item -> {
                    // Expands or collapses the episode list, refreshed with payload 2.
                    item.showEpisodes = !item.showEpisodes
                    (adapter as RecyclerViewAdapter<DProgram>).notifyItemChanged(position, 2)
                }
                R.id.stateText -> {
                    // Counts resources by state: 0 into size, 1 downloading, 2 downloaded, any
                    // other value noEpisode.
                    var size = 0
                    var downloadingCount = 0
                    var downloadedCount = 0
                    var noEpisode = 0
                    item.resources.forEach { index ->
                        when (index.state) {
                            0 -> size++
                            1 -> downloadingCount++
                            2 -> downloadedCount++
                            else -> noEpisode++
                        }
                    }

                    // The copy keeps only resources whose state is not 0.
                    val p = item.copy(item.resources.filter { it.state != 0 })
                    // resources whose state is not 0
                    val all = item.resources.size - size
                    // If every resource has state 0, the click changes nothing and skips the
                    // refresh.
                    if (all == 0) return@setClickListener
                    // States [0, 3, 3] give all = 2 and noEpisode = 2, so the copy is downloaded.
                    // States [0, 1, 3] give noEpisode = 1, so it is cancelled.
                    if (all == noEpisode) {
                        context.downloadResource(p)
                    } else {
                        context.cancel(p)
                    }
                    (adapter as RecyclerViewAdapter<DProgram>).notifyItemChanged(position, 3)
                }
            }
        }
        return downloadAdapter
    }
