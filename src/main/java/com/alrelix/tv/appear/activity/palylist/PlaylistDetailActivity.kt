/*
 * Shows one playlist: a scroll-away header with cover, title, summary and actions, a two-column
 * grid of its programmes loaded page by page, and a bottom bar for removing programmes. The
 * playlist from the intent is bound at once. refresh then reloads it through PlaylistDetailPage
 * and PlaylistDetailTask, and the first page rebinds everything while later pages only append
 * programmes. Edit mode, select-all and the selected count are delegated properties handled by
 * observer classes that are given this activity, and ticking grid items fills checkedIds. Deleting
 * sends a copy of the chosen ids and hands the answer to DeleteProgramsResultHandler, and every
 * bind stores the current playlist as the activity result.
 */
package com.alrelix.tv.appear.activity.palylist

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import api.PlaylistApi
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.R
import com.alrelix.tv.isMe
import com.alrelix.view.visible
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.activity.editPlaylisInfo
import com.alrelix.tv.appear.activity.playlistInfoDetail
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.adapter.playlistProgrameAdapter
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.refreshFooterFor
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import com.alrelix.rely.mainScope
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/** A playlist (extra "hotPlaylist", "isHotPlaylist"): its info over a paged grid of programmes, with an edit mode to remove some. */
class PlaylistDetailActivity : CommonActivity() {

    override val pageName: String get() = "PlaylistDetail"

    /**
     * Replaced on every bindPlaylist; load needs its id, so nothing is requested until a playlist
     * has been bound.
     */
    var playlist: Playlist? = null
        private set
    private val isHot by lazy { intent.getBooleanExtra("isHotPlaylist", false) }

    val playlistService by lazy { createService(PlaylistApi::class) }
    /**
     * Paging continues while the last load returned at least limit programmes: with a limit of 20,
     * a page of 20 keeps load-more on and a page of 12 turns it off.
     */
    val page: Page<Tribute<Playlist>> by lazy { PlaylistDetailPage(this)().apply { hasNextBlock { lastCount >= limit } } }
    /**
     * Updated from the programme count of each successful load and read by the hasNext rule above.
     */
    private var lastCount = 0

    lateinit var headerView: View
    lateinit var programAdapter: RecyclerViewAdapter<Program>
    lateinit var bottomBar: View
    lateinit var chooseAllView: TextView
    lateinit var deleteView: TextView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var coverView: SimpleDraweeView
    private lateinit var titleView: TextView
    private lateinit var summaryView: TextView
    private lateinit var manageView: TextView

    /**
     * Ids of the ticked programmes; a set means ticking the same item twice still counts once.
     */
    private val checkedIds = HashSet<String>()
    /**
     * Generated at runtime so the grid can attach its bottom to the bar by id.
     */
    private val bottomBarId = View.generateViewId()
    private var editMode by EditModeObserver(false, this)
    private var selectAll by SelectAllObserver(false, this)
    private var deleteCount by DeleteCountObserver(0, this)

    fun isPublicPlaylist() = isHot

    override fun _ConstraintLayout.ui() {
        val layout = this
        coordinatorLayout {
            appBarLayout {
                backgroundColorResource = R.color.white
                headerView = verticalLayout {
                    horizontalPadding = dip(16)
                    verticalPadding = dip(12)
                    coverView = SimpleDraweeView(context).also { addView(it) }.lparams(matchParent, dip(180))
                    // Tapping the cover opens the info page only once a playlist is bound.
                    coverView.apply { id = R.id.coverId; setOnClickListener { playlist?.let { playlistInfoDetail(it) } } }
                    titleView = textView { textSize = 17f; textColorResource = R.color.bassText }.lparams { topMargin = dip(10) }
                    summaryView = textView { textSize = 12f; textColorResource = R.color.midrangeText }.lparams { topMargin = dip(6) }
                    linearLayout {
                        textView(R.string.comment) { setOnClickListener { playlist?.let { startActivity<PlaylistCommentActivity>("hotPlaylist" to it) } } }
                        manageView = textView(R.string.about_play_list) {
                            // The editor's callback rebinds this screen with the edited playlist.
                            setOnClickListener { playlist?.let { p -> editPlaylisInfo(p) { bindPlaylist(it) } } }
                        }.lparams { leftMargin = dip(16) }
                    }.lparams { topMargin = dip(6) }
                    textView(R.string.edit) {
                        id = R.id.editPlayList
                        textColorResource = R.color.primary
                        // Flips edit mode; EditModeObserver receives each change.
                        setOnClickListener { editMode = !editMode }
                    }.lparams { gravity = Gravity.END; topMargin = dip(6) }
                }.lparams(matchParent, wrapContent) {
                    // SCROLL lets the info block scroll out of view as the grid below scrolls.
                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                }
                addOnOffsetChangedListener(AppBarOffsetListener(layout, this@PlaylistDetailActivity))
            }.lparams(matchParent, wrapContent)
            refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
                setRefreshFooter(refreshFooterFor(this@PlaylistDetailActivity))
                setOnRefreshListener(RefreshListener(layout, this@PlaylistDetailActivity))
                setOnLoadMoreListener(LoadMoreListener(layout, this@PlaylistDetailActivity))
                recyclerView {
                    layoutManager = GridLayoutManager(context, 2)
                    // Items with no id are ignored, and the count is recomputed from the set after
                    // every tick or untick.
                    programAdapter = playlistProgrameAdapter { _, item, check ->
                        item.id?.let { if (check) checkedIds.add(it) else checkedIds.remove(it) }
                        deleteCount = checkedIds.size
                    }
                    // Taps open a programme only when not editing; it is launched in mainScope,
                    // with the playlist id and page name passed as its source.
                    programAdapter.onItemClick { _, _, item ->
                        if (!editMode) mainScope().launch { programDetail(item, formPlaylistId = playlist?.id, origin = pageName) }
                    }
                }
            }.lparams(matchParent, matchParent) {
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.headerId
            // The grid ends at the bottom bar, so the bar never sits over grid items.
            bottomToTop = bottomBarId
        }
        bottomBar = linearLayout {
            id = bottomBarId
            orientation = LinearLayout.HORIZONTAL
            backgroundColorResource = R.color.white
            visibility = View.GONE
            chooseAllView = textView(R.string.choose_all) {
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                setOnClickListener { selectAll = !selectAll }
            }.lparams(0, matchParent, 1f)
            deleteView = textView(R.string.delete) {
                gravity = Gravity.CENTER
                textColorResource = R.color.tripleText
                setOnClickListener { deleteChosen() }
            }.lparams(0, matchParent, 1f)
        }.lparams(matchConstraint, dip(53)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.onLeftClick { finish() }
        // The copy from the intent is shown before the network answer; refresh runs even without
        // it, and load then just stops the indicators.
        intent.getParcelableExtra<Playlist>("hotPlaylist")?.let { bindPlaylist(it) }
        refresh()
    }

    fun bindPlaylist(playlist: Playlist) {
        this.playlist = playlist
        header.title = playlist.title
        titleView.text = playlist.title
        summaryView.text = playlist.summary
        // The manage entry is shown only when the creator is the current user.
        manageView.visible(playlist.creator.isMe)
        coverView.setImageURI(playlist.horizontalCover ?: playlist.verticalCover)
        programAdapter.setItems(playlist.programs)
        // Every bind replaces the result, so the caller gets the latest playlist after edits and
        // deletions.
        setResult(RESULT_OK, Intent().putExtra("hotPlaylist", playlist as Parcelable))
    }

    fun refresh() {
        // Resetting first makes load treat the coming request as the first page.
        page.reset()
        load()
    }

    fun loadMore() = load()

    private fun load() {
        if (playlist?.id == null) return finishLoading(false)
        // Captured before the task starts; a page counter below FIRST_PAGE means this load
        // replaces the whole playlist.
        val first = page.page < Page.FIRST_PAGE
        PlaylistDetailTask(this)().done { tribute ->
            val loaded = (tribute?.data as SingleData<Playlist>?)?.value
            // A null tribute stops the indicators with no toast; a failed answer or one with no
            // playlist shows get_failed.
            if (tribute?.success == true && loaded != null) {
                // lastCount feeds hasNext, and a playlist with no programmes counts as 0, which
                // ends paging.
                lastCount = loaded.programs?.size ?: 0
                // The first page rebinds everything; later pages only append programmes and leave
                // the header fields as they are.
                if (first) bindPlaylist(loaded) else loaded.programs?.let { programAdapter.addItems(it) }
            } else if (tribute != null) shortToastRes(R.string.get_failed)
            // Passes true even after a failed answer, so both indicators close normally.
            finishLoading(true)
        }.execute()
    }

    /**
     * Stops whichever indicator is running, then allows load-more only while page.hasNext holds.
     */
    fun finishLoading(success: Boolean) {
        refreshLayout.finishRefresh(success)
        refreshLayout.finishLoadMore(success)
        refreshLayout.setEnableLoadMore(page.hasNext)
    }

    private fun deleteChosen() {
        val old = playlist ?: return
        // An empty selection is refused with a toast before any request is made.
        if (checkedIds.isEmpty()) {
            shortToastRes(R.string.all_not_choose)
            return
        }
        // A copy is sent because onFinally clears checkedIds while the handler still needs the
        // ids.
        val ids = HashSet(checkedIds)
        loading.show()
        // SavePlaylistSelection receives the chain scope as this, and its result goes to
        // DeleteProgramsResultHandler, which removes the same ids from the local list.
        chain { SavePlaylistSelection(old, ids, this@PlaylistDetailActivity)(this) }
            .end { DeleteProgramsResultHandler(old, ids, this@PlaylistDetailActivity)(this, it) }
            .onFailure { _, _ -> shortToastRes(R.string.execute_failed) }
            .onFinally {
                // Runs after both success and failure: hides loading, clears the ticks and count,
                // and leaves edit mode.
                loading.dismiss()
                checkedIds.clear()
                deleteCount = 0
                editMode = false
            }.call(mainDispatcher())
    }
}
