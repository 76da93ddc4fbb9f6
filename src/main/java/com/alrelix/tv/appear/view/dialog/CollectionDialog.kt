/*
 * Shows a bottom sheet of the user's playlists for one programme, and adds the programme to a
 * playlist or removes it from one through PlaylistApi. show(programId) records the programme,
 * empties the list and restarts the pager, then loadNextPlaylist fetches one page on the main
 * coroutine scope. lastPageFull is written after every load, and it is what the pager's has-next
 * check reads. addToPlaylist and removeFromPlaylist share send, which reports only failures, as a
 * toast.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.PlaylistApi
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.palylist.PlaylistCreateActivity
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.wrapContent

/** Sheet listing the user's playlists; checking one adds [programId] to it, unchecking removes it. */
class CollectionDialog(val hostActivity: Activity) : AnkoDialog(hostActivity) {
    /**
     * Set only through show(programId), so it is empty until the sheet has been shown once.
     */
    var programId: String = ""
        private set
    private val service by lazy { createService(PlaylistApi::class) }
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var playlistView: RecyclerView
    val collectionAdapter by lazy(CollectionAdapterProvider(this))
    /**
     * Each page asks for 10 playlists, and any thrown error becomes a null page instead of ending
     * the coroutine. The has-next check reads lastPageFull, which is declared below; the pager
     * reads it only when it asks for a next page.
     */
    val pager = Page<Tribute<List<Playlist>>?>(10) { page ->
        runCatching { service.playlists(page = page, limit = 10) }.getOrNull()
    }.apply { hasNextBlock { lastPageFull } }

    /** A full last page means there may be more. */
    private var lastPageFull = false

    /**
     * Order matters here. The id is stored before the sheet shows. Paging is reset and the old
     * rows are cleared before the first page is requested, so rows from a previous programme never
     * mix with the new ones.
     */
    fun show(programId: String) {
        this.programId = programId
        show()
        pager.reset()
        collectionAdapter.setItems(ArrayList())
        loadNextPlaylist()
    }

    fun loadNextPlaylist() {
        MainScope().launch {
            // Only a tribute whose success is true counts as a page here, and the result may still
            // be null.
            val tribute = pager.next { this?.success == true }
            // With a limit of 10, a page of 10 playlists gives true, so more may follow. A page of
            // 7 gives false. A null or failed response counts as 0, so it also gives false.
            lastPageFull = (tribute?.data?.value?.size ?: 0) >= pager.limit
            applyNextPlaylist(tribute)
        }
    }

    fun addToPlaylist(programId: String, playlistId: String) = send(playlistId) {
        service.addProgramsToPlaylist(playlistId, jsonBody("programmes" to listOf(programId)))
    }

    fun removeFromPlaylist(programId: String, playlistId: String) = send(playlistId) {
        service.deletePlaylistPrograms(playlistId, jsonBody("programmes" to listOf(programId)))
    }

    /**
     * Runs the request on the main scope. An exception or a non-success reply shows the server's
     * message, or the generic fail text when there is none. A success shows nothing.
     */
    private fun send(playlistId: String, call: suspend () -> Tribute<Playlist>) {
        MainScope().launch {
            val result = runCatching { call() }.getOrNull()
            if (result?.success != true) context.shortToastText(result?.message ?: context.getString(R.string.fail))
        }
    }

    override fun AnkoContext<Context>.createView() {
        constraintLayout {
            backgroundColor = Color.WHITE
            textView(R.string.collect_playlist) {
                id = R.id.titleId
                textSize = 16f
                textColorResource = R.color.bassText
                horizontalPadding = dip(16)
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(matchParent, dip(48)) { topToTop = PARENT_ID }
            textView(R.string.new_play_list) {
                textColorResource = R.color.primary
                horizontalPadding = dip(16)
                setOnClickListener { hostActivity.startActivity<PlaylistCreateActivity>() }
            }.lparams { endToEnd = PARENT_ID; topToTop = R.id.titleId; bottomToBottom = R.id.titleId }
            val root = this
            // Pull-to-refresh is off, and only load-more is wired, through RefreshListener.
            refreshLayout = SmartRefreshLayout(context).apply {
                setEnableRefresh(false)
                setOnLoadMoreListener(RefreshListener(root, this@CollectionDialog))
                playlistView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
                addView(playlistView, ViewGroup.LayoutParams(matchParent, matchParent))
            }
            // The list has a fixed 300dp height under the title, so the sheet does not grow with
            // the number of playlists.
            addView(refreshLayout, ConstraintLayout.LayoutParams(matchParent, dip(300)).apply { topToBottom = R.id.titleId })
        }.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        // Anchors the sheet to the bottom of the screen at full width.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
