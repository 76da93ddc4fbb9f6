/*
 * Shows download programs in two lists, still downloading and completed, keeping only program
 * items or only non-program items according to the "type" argument. The host DownloadActivity
 * pushes fresh data through downloading() and downloadedData(), and the fragment merges it into
 * the two adapters. Edit mode, the chosen count and the all-checked flag are read from and written
 * to that activity rather than kept here. Binding a downloading row starts one polling task per
 * program id, kept in tasks; each second it refreshes the progress of whichever row view is tagged
 * with that id. The state button either restarts resources in state -1 or cancels the cancellable
 * ones, and an empty cover shows while both lists are empty.
 */
package com.alrelix.tv.appear.fragment

import android.content.Context
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alrelix.rely.Attribute
import com.alrelix.rely.launchOnMain
import app.util.Log2
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.BaseTask
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.rely.formateSize
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.download.DownloadActivity
import com.alrelix.tv.appear.activity.download.DownloadComplatedActivity
import com.alrelix.tv.appear.activity.download.DownloadDetailActivity
import com.alrelix.tv.appear.activity.personal.DataEditObserver
import com.alrelix.tv.appear.adapter.downloadCompletedAdapter
import com.alrelix.tv.appear.adapter.downloadingPrpgramAdapter
import app.ui.cover.EmptyCover
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.cancel
import com.alrelix.tv.service.delete
import com.alrelix.tv.service.downloadResource
import com.alrelix.view.IdView
import com.alrelix.view.anko.AnkoFragment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.itemSpacing
import com.alrelix.view.color
import com.alrelix.view.visible
import com.alrelix.view.component.drawer.TelescopicLayout
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.find
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import java.util.HashMap
import kotlin.properties.Delegates

/**
 * Download manage fragment
 */
class DownloadFragment : AnkoFragment(), DataEditObserver, DownloadActivity.DownloadObserver {

    // 正在下载
    private lateinit var downloadingAdapter: RecyclerViewAdapter<DProgram>
    // 已下载完成
    private lateinit var complateAdapter: RecyclerViewAdapter<DProgram>
    /**
     * Set to the NestedScrollView in ui(); its parent frame hosts the empty cover, and it runs the
     * delayed empty check in uiCreated().
     */
    private var container: ViewGroup? = null
    private lateinit var stateButton: TextView
    /**
     * Reset to false two seconds after each notifyDataDelete() call.
     */
    private var deleteing: Boolean = false
    /**
     * Set when programs leave the downloading list; the next downloadedData() call then replaces
     * the completed list outright instead of merging, and clears the flag.
     */
    private var isDataChange: Boolean = false

    /**
     * Selection mark used in edit mode, false until toggled; counted by dataCheckSum and set in
     * bulk by notifyDataAllCheck().
     */
    private var DProgram.isChecked: Boolean by Attribute(false)
    /**
     * Recomputed on every polling pass in renderProgress(): true when any resource of the program
     * reports downloading, and it picks the bar drawable.
     */
    private var DProgram.isDownloading: Boolean by Attribute(false)

    /**
     * Created on first access, which happens in onActivityCreated() when it is attached over the
     * scroll view.
     */
    private val blankCover by lazy {
        if (requireActivity() != null) {
            EmptyCover(requireActivity())
        } else {
            null
        }
    }

    /**
     * True when nothing is downloading; each assignment is copied into the state button's selected
     * state, and the initial true is not pushed because the observer fires only on assignment.
     */
    private var hasPause: Boolean by Delegates.observable(true) { _, _, pause ->
        stateButton.isSelected = pause
    }

    /**
     * Polling tasks keyed by program id, so each downloading program gets at most one; entries are
     * cancelled when the program leaves the list and all are cancelled in onDestroy().
     */
    private val tasks by lazy { HashMap<String, Task<*>>() }

    // 正在下载
    val downloadingList: RecyclerView by IdView(R.id.downloadingListId, this)
    /**
     * Found by the ids that ui() gives its views; headerLine is the 9dp divider shown only when
     * both lists have items.
     */
    val downloadingHeadr: View by IdView(R.id.downloadingHeadrId, this)
    val headerLine: View by IdView(R.id.lineId, this)
    val completedHead: View by IdView(R.id.view1Id, this)

    /**
     * Null when the host is not a DownloadActivity; then the shared-state getters below fall back
     * to false or 0 and their setters do nothing.
     */
    private val downloadActivity: DownloadActivity?
        get() = context as? DownloadActivity

    /**
     * A missing argument or 0 selects program items; any other value selects non-program items.
     */
    private val isProgram: Boolean
        get() = arguments?.getInt("type", 0) == 0

    /**
     * Stored on the activity; set to true whenever chooseCount reaches dataSum after a toggle.
     */
    private var allCheck: Boolean
        get() = downloadActivity?.allCheck ?: false
        set(allCheck) {
            downloadActivity?.allCheck = allCheck
        }

    private var editMode: Boolean
        get() = downloadActivity?.editMode ?: false
        set(editMode) {
            downloadActivity?.editMode = editMode
        }

    private var chooseCount: Int
        get() = downloadActivity?.chooseCount ?: 0
        set(count) {
            downloadActivity?.chooseCount = count
        }

    /**
     * Total rows over both lists; a toggle compares chooseCount with this to decide allCheck.
     */
    override val dataSum: Int
        get() = complateAdapter.data.size + downloadingAdapter.data.size

    override val dataCheckSum: Int
        get() = downloadingAdapter.data.count { program ->
            program.isChecked
        } + complateAdapter.data.count { program ->
            program.isChecked
        }

    /**
     * Resources that the pause action cancels: state 1, state 0, or waiting.
     */
    private val DResource.canCancel: Boolean
        get() = state == 1 || state == 0 || isWait

    /**
     * Requires a positive progress equal to total, so a resource whose total is 0 never counts as
     * downloaded.
     */
    private val DResource.hasDownloaded: Boolean
        get() = progress > 0L && progress == total

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Over the scroll view (which may hold one child only), in the frame around it.
        blankCover?.let { cover ->
            (container?.parent as? ViewGroup)?.let { cover.attachTo(it) }
        }
    }

    /**
     * Cancels every polling task and empties the map.
     */
    override fun onDestroy() {
        super.onDestroy()
        tasks.values.forEach { task ->
            task.cancel()
        }
        tasks.clear()
    }

    /**
     * Builds, top to bottom, the downloading header with the state button after it, the
     * downloading list, a divider, the completed header and the completed list, each constrained
     * below the previous one.
     */
    override fun AnkoContext<Context>.ui(): View = frameLayout {
        nestedScrollView {
            // Kept so the cover can attach to this view's parent and the delayed empty check can
            // post on it.
            container = this
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            constraintLayout {
                textView {
                    visible = false
                    id = R.id.downloadingHeadrId
                    textColorResource = R.color.bassText
                    textSize = 14f
                    text = ""
                }.lparams(wrapContent, wrapContent) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(12)
                    leftMargin = dip(17)
                }

                // Registered for clicks, which onClickView() handles.
                stateButton = textView {
                    visible = false
                    id = R.id.stateButtonId
                    gravity = Gravity.CENTER
                    leftPadding = dip(8)
                    verticalPadding = dip(4)
                    textSize = 10f
                    textColorResource = R.color.tripleText
                    drawablePadding = dip(3)
                    setDrawable(drawableOf(R.drawable.ic_cache_icon_start))
                    registerClick(this)
                }.lparams(wrapContent, wrapContent) {
                    topToTop = R.id.downloadingHeadrId
                    bottomToBottom = R.id.downloadingHeadrId
                    startToEnd = R.id.downloadingHeadrId
                }

                // 正在下载
                recyclerView {
                    id = R.id.downloadingListId
                    layoutManager = LinearLayoutManager(context)
                    itemSpacing(dip(8))
                    topPadding = dip(8)
                    // Every bind calls renderProgress(), which starts a polling task only if none
                    // exists yet for that program id.
                    downloadingAdapter = downloadingPrpgramAdapter
                            .onBind { program, _, _ ->
                                renderProgress(this, program)
                            }
                            .onItemClick { _, _, dProgram ->
                                requireActivity().startActivity<DownloadDetailActivity>("DProgram" to dProgram)
                            }
                            .onChildClick(intArrayOf(R.id.processingCoverId)) { _, position, program ->
                                if (editMode) {
                                    // In edit mode only the processing cover toggles selection.
                                    // Example: with 3 rows and 2 chosen, checking the third makes
                                    // chooseCount 3, equal to dataSum, so allCheck becomes true.
                                    program.isChecked = !program.isChecked
                                    chooseCount += if (program.isChecked) 1 else -1
                                    allCheck = chooseCount == dataSum
                                    adapter?.notifyItemChanged(position)
                                }
                            }
                }.lparams(matchConstraint, wrapContent) {
                    topToBottom = R.id.downloadingHeadrId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }

                view {
                    id = R.id.lineId
                    visible = false
                    backgroundColor = 0xFFF2F2F2.color()
                }.lparams(matchConstraint, dip(9)) {
                    topToBottom = R.id.downloadingListId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }

                textView {
                    id = R.id.view1Id
                    text = ""
                    textColorResource = R.color.bassText
                    drawablePadding = dip(8)
                    textSize = 14f
                    visible = false
                    setDrawable(R.drawable.ic_cache_icon_complete, 1) {
                        setBounds(0, 0, dip(14), dip(14))
                    }
                }.lparams(wrapContent, wrapContent) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = R.id.lineId
                    leftMargin = dip(17)
                    topMargin = dip(12)
                }

                // 已下载完成
                recyclerView {
                    itemSpacing(dip(8))
                    layoutManager = LinearLayoutManager(context)
                    complateAdapter = downloadCompletedAdapter
                            .onBind { program, _, _ ->
                                isSelected = editMode && program.isChecked
                                (this as TelescopicLayout).outstretch = editMode
                                // Count and size use only fully downloaded resources. Example:
                                // resources with ids a, a and b and totals 10, 20 and 30 give a
                                // count of 2 distinct ids and a size of 60.
                                val downloaded = program.resources.filter { it.hasDownloaded }
                                find<SimpleDraweeView>(R.id.coverId).setImageURI(program.horizontalCover)
                                find<TextView>(R.id.titleId).text = program.title
                                find<TextView>(R.id.countId).text = getString(R.string.video_count_with, downloaded.distinctBy { it.id }.size)
                                find<TextView>(R.id.sizeId).text = downloaded.sumOf { it.total }.formateSize()
                            }
                            .onItemClick { _, position, program ->
                                if (editMode) {
                                    // Same toggle as in the downloading list; outside edit mode a
                                    // tap opens the completed program instead.
                                    program.isChecked = !program.isChecked
                                    chooseCount += if (program.isChecked) 1 else -1
                                    allCheck = chooseCount == dataSum
                                    complateAdapter.notifyItemChanged(position)
                                } else {
                                    requireActivity().startActivity<DownloadComplatedActivity>("DProgram" to program)
                                }
                            }
                }.lparams(matchConstraint, wrapContent) {
                    topToBottom = R.id.view1Id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }.lparams(matchParent, matchParent)
        }
    }

    // 观察下载完成 和 正在下载 如果两个list同时为空，设空视图，否则不设
    override fun uiCreated() {
        super.uiCreated()
        // Either list changing reruns the empty check against the other list's data, and the cover
        // shows only when both are empty.
        downloadingAdapter.onDataChange {
            if (it.isEmpty() && complateAdapter.data.isEmpty()) {
                blankCover?.let { view ->
                    if (!view.isShowing) {
                        view.show()
                    }
                }
            } else {
                // Any data in either list hides the cover.
                blankCover?.hide()
            }
        }
        complateAdapter.onDataChange {
            if (it.isEmpty() && downloadingAdapter.data.isEmpty()) {
                blankCover?.let { view ->
                    if (!view.isShowing) {
                        view.show()
                    }
                }
            } else {
                blankCover?.hide()
            }
        }
        // Checks again 300 ms after the UI is built, which covers the case where neither list ever
        // receives data and so onDataChange never fires.
        container?.postDelayed({
            if (complateAdapter.data.isEmpty() && downloadingAdapter.data.isEmpty()) {
                blankCover?.let { view ->
                    if (!view.isShowing) {
                        view.show()
                    }
                }
            }
        }, 300)
    }

    override fun notifyDataDelete() {
        // Acts only if something is chosen. Checked completed programs delete only their fully
        // downloaded resources, and checked downloading programs delete only their unfinished
        // ones.
        if (chooseCount > 0) {
            complateAdapter.items.removeAll { program ->
                if (program.isChecked) {
                    val resources = ArrayList<DResource>()
                    for (resource in program.resources) {
                        if (resource.hasDownloaded) {
                            resources.add(resource)
                        }
                    }
                    requireActivity().delete(*resources.toTypedArray())
                }
                // removeAll drops exactly the checked programs, after their resources have been
                // handed to delete().
                program.isChecked
            }

            downloadingAdapter.items.removeAll { program ->
                if (program.isChecked) {
                    val resources = ArrayList<DResource>()
                    for (resource in program.resources) {
                        if (!resource.hasDownloaded) {
                            resources.add(resource)
                        }
                    }
                    requireActivity().delete(*resources.toTypedArray())
                }
                program.isChecked
            }
            // Both lists are redrawn, and the chosen count and edit mode are reset on the
            // activity.
            complateAdapter.notifyDataSetChanged()
            downloadingAdapter.notifyDataSetChanged()
            chooseCount = 0
            editMode = false
        }
        // Runs whether or not anything was deleted.
        launchOnMain {
            delay(2000)
            deleteing = false
        }
    }

    /**
     * For each resource, finds the downloading program that holds a resource with the same only
     * value and requests a download of a copy of that program carrying just this resource, marked
     * with this fragment's isProgram. A resource that matches no program is skipped.
     */
    private fun download(vararg resource: DResource) {
        for (res in resource) {
            downloadingAdapter.data
                    .find { program ->
                        program
                                .resources
                                .any {
                                    it.only == res.only
                                }
                    }?.run {
                        requireActivity().downloadResource(
                                DProgram(id, title, horizontalCover, verticalCover, episodesCount,
                                        arrayListOf(res), isProgram))
                    }
        }
    }

    /**
     * Sets every row in both lists to the given value, then redraws both lists; chooseCount is not
     * changed here.
     */
    override fun notifyDataAllCheck(isAllCheck: Boolean) {
        for (program in complateAdapter.data) {
            program.isChecked = isAllCheck
        }

        for (program in downloadingAdapter.data) {
            program.isChecked = isAllCheck
        }

        complateAdapter.notifyDataSetChanged()
        downloadingAdapter.notifyDataSetChanged()
    }

    /**
     * Rebinding lets each row read the current editMode.
     */
    override fun notifyDataEdit(isEdit: Boolean) {
        complateAdapter.notifyDataSetChanged()
        downloadingAdapter.notifyDataSetChanged()
    }

    /**
     * Outside the isDataChange case, merges the incoming data. With an empty list, all filtered
     * programs are added. Otherwise a known id has its row replaced when its resource count or its
     * count of finished resources differs, and unknown ids are appended; programs absent from the
     * incoming data stay. Example: an old row with 3 resources, 1 finished, is replaced by an
     * incoming 3 with 2 finished.
     */
    override fun downloadedData(data: List<DProgram>) {
        if (isDataChange) {
            complateAdapter.setItems(data.filter { if (isProgram) it.isProgram else !it.isProgram })
            isDataChange = false
            return
        }
        val added = ArrayList<DProgram>()
        val current = ArrayList<DProgram>()
        current.addAll(complateAdapter.data)
        val incoming = ArrayList<DProgram>()
        incoming.addAll(data)
        val programs = incoming.filter { if (isProgram) it.isProgram else !it.isProgram }
        if (current.isEmpty()) {
            added.addAll(programs)
        } else {
            for (program in programs) {
                val old = current.find { program.id == it.id }
                if (old != null) {
                    if (program.resources.size != old.resources.size) {
                        // The row index is looked up in data and written into items by that
                        // position.
                        complateAdapter.items[complateAdapter.data.indexOfFirst { it.id == old.id }] = program; complateAdapter.notifyDataSetChanged()
                        continue
                    }
                    val completedCount = old.resources.filter { it.progress == it.total && it.total > 0L }.size
                    if (program.resources.filter { it.progress == it.total && it.total > 0L }.size != completedCount) {
                        complateAdapter.items[complateAdapter.data.indexOfFirst { it.id == old.id }] = program; complateAdapter.notifyDataSetChanged()
                    }
                } else {
                    added.add(program)
                }
            }
        }
        complateAdapter.addItems(added)
        // The completed header follows whether that list has items; the divider also needs
        // downloading items.
        val hasCompleted = complateAdapter.data.isNotEmpty()
        completedHead.visible = hasCompleted
        headerLine.visible = hasCompleted && downloadingAdapter.data.isNotEmpty()
    }

    /**
     * Syncs the downloading list with the incoming data and works out whether anything is still
     * downloading for the state button.
     */
    override fun downloading(data: List<DProgram>) {
        val current = ArrayList<DProgram>()
        current.addAll(downloadingAdapter.data)
        val incoming = ArrayList<DProgram>()
        incoming.addAll(data)
        // Incoming data that is empty while rows remain clears the list and marks isDataChange for
        // the next completed update.
        if (incoming.isEmpty() && downloadingAdapter.data.isNotEmpty()) {
            isDataChange = true
            downloadingAdapter.clear()
        }
        // 没有正在下载的资源时为 true
        var noneDownloading: Boolean
        val received = incoming.takeIf { it.isNotEmpty() }
        if (received != null) {
            // Programs are walked and updated when rows already exist or when nothing survives the
            // type filter; otherwise the list is filled at once.
            val programs = received.filter { if (isProgram) it.isProgram else !it.isProgram }
            if (current.isNotEmpty() || programs.isEmpty()) {
                // Starts true and turns false only when an incoming program that matches an
                // existing row has a resource reported as downloading.
                noneDownloading = true
                for (program in current) {
                    val fresh = programs.find { program.id == it.id }
                    if (fresh == null) {
                        // A row missing from the fresh data is removed, its polling task is
                        // removed and cancelled, and the completed list is marked for replacement.
                        downloadingAdapter.items.remove(program); downloadingAdapter.notifyDataSetChanged()
                        isDataChange = true
                        tasks.remove(program.id)?.cancel()
                        continue
                    }
                    if (noneDownloading) {
                        if (fresh.resources.find { it.downloading } != null) {
                            noneDownloading = false
                        }
                    }
                    // The same program object keeps its row and its polling task, which reads
                    // these new resources on its next pass.
                    program.resources = fresh.resources
                }
                // Programs that started downloading since the list was filled join it.
                downloadingAdapter.addItems(programs.filter { p -> current.none { it.id == p.id } })
            } else {
                // On this first fill, noneDownloading is true whatever the state of the resources.
                downloadingAdapter.setItems(programs)
                noneDownloading = true
            }
        } else {
            noneDownloading = true
        }
        // The state button and downloading header follow whether that list has items.
        val hasDownloading = downloadingAdapter.data.isNotEmpty()
        stateButton.visible = hasDownloading
        downloadingHeadr.visible = hasDownloading
        headerLine.visible = hasDownloading && complateAdapter.data.isNotEmpty()
        hasPause = noneDownloading
    }

    override fun notifyDResource(data: List<DResource>) {
    }

    private fun renderProgress(view: View, item: DProgram) {
        // Tagging the row with the id lets the polling loop find whichever recycled row currently
        // shows this program.
        view.tag = item.id
        if (tasks[item.id] == null) {
            val task = task { withContext(mainDispatcher()) {
                // Runs until the "cancel" flag is true in the bundle of the task stored under this
                // id.
                while ((tasks[item.id] as? BaseTask<*>)?.bundle?.get("cancel") != true) {
                    item.isDownloading = false
                    var processing = 0
                    var progress = 0L
                    // Total starts at 1 so the division cannot be by zero. Only unfinished
                    // resources are summed. Example: 50/100, 100/100 and 0/0 give progress 50 and
                    // total 101, so the bar shows 49.
                    var total = 1L
                    var count = 0
                    item.resources.forEach { resource ->
                        if (resource.progress < resource.total || resource.total <= 0L) {
                            processing++
                            progress += resource.progress
                            total += resource.total
                            count++
                        }
                        if (resource.downloading) {
                            item.isDownloading = true
                        }
                    }
                    // The row that shows this item now: rows are recycled, and the view may be made anew.
                    val itemView = this@DownloadFragment.view?.findViewWithTag<View>(item.id)
                    // When no row currently shows the program, waits a second and tries again.
                    if (itemView == null) { delay(1000); continue }
                    val bar = itemView.findViewById<ProgressBar>(R.id.progress)
                    bar.progress = (progress.toFloat() / total * 100).toInt()
                    bar.progressDrawable = if (item.isDownloading)
                        itemView.drawableOf(R.drawable.progress_bar_horizontal)
                    else
                        itemView.drawableOf(R.drawable.progress_bar_horizontal_pause)
                    itemView.findViewById<TextView>(R.id.processingAboutId).text =
                            progress.formateSize() + "/" + total.formateSize()
                    itemView.findViewById<TextView>(R.id.downloadId).text = if (item.isDownloading) "" else ""
                    itemView.findViewById<TextView>(R.id.stateId).text = if (item.isDownloading) "" else ""
                    itemView.findViewById<TextView>(R.id.processingCountId).text = count.toString()
                    delay(1000)
                }
            } }
            // Failures of the task are printed.
            task.failed { it.printStackTrace() }
            (task as BaseTask<*>).bundle["cancel"] = false
            tasks[item.id] = task
            task.execute()
        }
    }

    /**
     * Behind a login check. When paused, restarts every resource in state -1; otherwise cancels
     * every resource that canCancel allows.
     */
    override fun onClickView(v: View) {
        if (v.id == R.id.stateButtonId) {
            requireActivity().needLogin {
                Log2.log("hasPause:$hasPause")
                if (hasPause) {
                    download(*downloadingAdapter.data.flatMap { program ->
                        program.resources.filter { resource ->
                            resource.state == -1
                        }
                    }.toTypedArray())
                } else {
                    requireActivity().cancel(*downloadingAdapter.data.flatMap { program ->
                        program.resources.filter { resource ->
                            resource.canCancel
                        }
                    }.toTypedArray())
                }
            }
        }
    }
}
