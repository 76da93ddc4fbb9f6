/*
 * Shows the watch-later list with pull-to-refresh, load-more and an edit mode for selecting and
 * deleting entries. The Page fetches 20 items per index: from the server when signed in, otherwise
 * from a slice of the local list. loadChain is called with refresh true for a reload and false for
 * the next page. Edit mode shows the bottom bar and flips every loaded item's selection mode, and
 * the bar's buttons either select all or run deleteChain. The companion adds programmes to watch
 * later on the server when signed in, or locally otherwise.
 */
package com.alrelix.tv.appear.activity.tobeseen

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.ProgramApi
import app.res.ids.drawable.stateListDrawable
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.adapter.normalTobeSeenAdapter
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.addToTobeSeens
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.TobeSeen
import com.alrelix.tv.model.episode
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import android.view.Gravity

/** The watch-later list: paged from the server when signed in, else from the local list. */
class TobeSeenActivity : CommonRefreshListActivity() {

    override val pageName: String get() = "TobeSeen"

    lateinit var adapter: RecyclerViewAdapter<Program>
    private lateinit var bottomBar: View
    private lateinit var chooseView: TextView
    private lateinit var deleteView: TextView

    /**
     * The local list, which is the page source while signed out.
     */
    val localTobeSeenDatas: ArrayList<Program> = LocalTobeSeenDatas()

    private val programService by lazy { createService(ProgramApi::class) }

    /**
     * Login is checked on every page call. Signed out, index 1 yields items 20 to 39 of the local
     * list, wrapped as a successful Tribute under the key list. An index past the end gives an
     * empty list.
     */
    val page = Page<Tribute<List<Program>>>(20) { index ->
        if (isLoggedIn()) programService.getWaitToPlay(index, 20)
        else Tribute(true, data = SingleData<List<Program>>().apply {
            put("list", localTobeSeenDatas.drop(index * 20).take(20))
        })
    }.apply {
        hasNextBlock(PageHasMore(this, this@TobeSeenActivity))
    }

    /**
     * Both chains are built on first use and then reused. Their callers here run them on the main
     * dispatcher.
     */
    private val loadChain: Chain<Unit> by lazy { LoadTobeSeenChain(this)() }
    private val deleteChain: Chain<Unit> by lazy { DeleteAllChain(this)() }

    /**
     * The header's edit button toggles editing, and the choose button toggles selectAll.
     */
    private var editing = false
    private var selectAll = false

    fun programAdapter() = adapter

    fun programApi() = programService

    /**
     * Returns the bar's generated id to the base layout. The bar is pinned to the bottom and stays
     * GONE until edit mode.
     */
    override fun _ConstraintLayout.bottom(): Int {
        bottomBar = linearLayout {
            id = View.generateViewId()
            backgroundColorResource = R.color.white
            visibility = View.GONE
            chooseView = textView(R.string.choose_all) {
                id = R.id.chooseId
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                compoundDrawablePadding = dip(6)
                setCompoundDrawablesWithIntrinsicBounds(stateListDrawable(BottomChooseDrawable(this)), null, null, null)
                setOnClickListener { setSelectAll(!selectAll) }
            }.lparams(0, matchParent, 1f)
            deleteView = textView(R.string.delete) {
                id = R.id.deleteId
                gravity = Gravity.CENTER
                textColorResource = R.color.primary
                // Delete runs deleteChain on the main dispatcher.
                setOnClickListener { deleteChain.call(mainDispatcher()) }
            }.lparams(0, matchParent, 1f)
        }.lparams(matchConstraint, dip(49)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        return bottomBar.id
    }

    override fun _RecyclerView.ui() {
        this@TobeSeenActivity.adapter = normalTobeSeenAdapter
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.tobe_seen)
        header.right = getString(R.string.edit)
        header.rightView.setOnClickListener { setEditing(!editing) }
        // Load more is enabled here. Each load-more calls loadChain with refresh false, and each
        // pull calls it with refresh true.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { loadChain.call(mainDispatcher(), "refresh" to false) }
        // Loads the first page as soon as the UI exists.
        refresh()
    }

    fun refresh() {
        loadChain.call(mainDispatcher(), "refresh" to true)
    }

    fun setEditing(edit: Boolean) {
        editing = edit
        bottomBar.visible = edit
        header.right = getString(if (edit) R.string.cancel else R.string.edit)
        // Leaving edit mode also clears every loaded item's selection. Only the items currently in
        // the adapter are changed.
        adapter.items.forEach { it.selecteMode = edit; if (!edit) it.isSelected = false }
        adapter.notifyDataSetChanged()
    }

    fun setSelectAll(all: Boolean) {
        selectAll = all
        // Sets the first compound drawable's state to checked or empty, so the state-list icon
        // follows the flag. Every loaded item is then marked the same way.
        chooseView.compoundDrawables[0]?.state = if (all) intArrayOf(android.R.attr.state_checked) else intArrayOf()
        adapter.items.forEach { it.isSelected = all }
        adapter.notifyDataSetChanged()
    }

    companion object {

        /** Adds [programs] to watch later: on the server when signed in, else locally. */
        suspend fun addWishToView(ctx: Context, api: ProgramApi, programs: List<Program>): Argument {
            // Signed out, the programmes go to the local list, and a successful Argument returns
            // without any network call.
            if (!isLoggedIn()) {
                programs.addToTobeSeens()
                return Argument(true)
            }
            // Each programme is sent as its id, or an empty string when the id is null, together
            // with its episode.
            return api.postWaitToPlay(jsonBody("programmes" to programs.map { TobeSeen(it.id.orEmpty(), it.episode) }))
        }

        suspend fun open(ctx: Context, api: ProgramApi, programs: ArrayList<Program>): Argument? =
            addWishToView(ctx, api, programs)

        /** Adds the latest episode of the programme [programmeId] to watch later. */
        suspend fun start(ctx: Context, programApi: ProgramApi, programmeId: String, resourceCount: Int): Argument? {
            // Signed out, addTobeSeen stores the entry locally and success is returned. Signed in,
            // resourceCount is sent as the episode.
            if (!isLoggedIn()) {
                addTobeSeen(programmeId, programApi, resourceCount)
                return Argument(true)
            }
            return programApi.postWaitToPlay(jsonBody("programmes" to listOf(TobeSeen(programmeId, resourceCount))))
        }
    }
}
