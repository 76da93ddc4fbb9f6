/*
 * Runs a short-video search screen: the user types or picks a keyword, and matching videos load
 * page by page into a two-column grid, while past keywords are stored on disk and shown as tags.
 * The keyboard search action, a history tag click, pull-to-refresh and load-more all go through
 * loadVideos. loadVideos resets the shared page and adapter whenever the input differs from
 * searchContent, then runs the one reusable dataTask. The task's callbacks update the adapter, the
 * empty/retry/loading covers and the refresh layout's spinners. uiCreated reads the lateinit views
 * that ui() assigns, so ui() has to have run before it.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.GridLayoutManager
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import com.alrelix.rely.io.DiskDataIO
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ShortVideoApi
import com.alrelix.tv.app
import com.alrelix.tv.appear.adapter.foundListAdapter
import com.alrelix.tv.appear.view.TagBoxView
import com.alrelix.tv.appear.view.addSpaceItemDecoration
import app.ui.cover.EmptyCover
import app.ui.cover.RetryCover
import app.ui.cover.LoadingCover
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.isFirst
import com.alrelix.tv.model.isNoneNet
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.refreshHeader
import org.jetbrains.anko.custom.ankoView
import com.alrelix.tv.support.showKeyboard
import com.alrelix.view.drawableOf
import com.alrelix.view.component.header.StatusBarView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawablePadding
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.setDrawable
import com.alrelix.view.visible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onEditorAction
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class SearchFoundActivity : MtaActivity() {
    companion object

    /**
     * Starts hidden and is shown by loadVideos; onBackPressed uses its visibility to decide
     * between returning to the history tags and leaving the screen.
     */
    private lateinit var _refreshLayout: SmartRefreshLayout
    internal val shortVideoService: ShortVideoApi by lazy(ShortVideoServiceProvider)
    /**
     * Paging state shared by the load, refresh and clear paths: reset on a new keyword or on
     * clear, hasNext gates load-more, and isFirst decides whether the network-error cover appears.
     */
    internal val page: Page<Conclusion<PageContent<ShortVideo>>> by lazy(PageFactory(this))
    internal lateinit var _foundListAdapter: RecyclerViewAdapter<ShortVideo>
    internal lateinit var searchInput: EditText
    private lateinit var historyTagBox: TagBoxView<String>
    /**
     * Read lazily in reversed order; the shown code touches it only in the clear-history handler.
     */
    private val historyData by lazy { DiskDataIO.pull<String>(this, "searchFoundHistory").apply { reverse() } }
    private lateinit var _statusBar: StatusBarView
    private val blankCover by lazy { EmptyCover(this) }
    internal val loadingCover by lazy { LoadingCover(this) }
    private val errorNetCover: RetryCover by lazy(ErrorNetCoverFactory(this))
    /**
     * Keyword of the list currently shown; setting it to null makes the next loadVideos treat the
     * input as new and start from the first page.
     */
    internal var searchContent: String? = null
    private val datas by lazy { arrayListOf<ShortVideo>() }
    /**
     * Built once and reused, so every load, whichever path started it, runs through the same
     * done/timeout/failed/finally callbacks.
     */
    private val dataTask by lazy { createDataTask() }

    /**
     * Compares the input with searchContent to choose between a fresh search and a continued one.
     * For example, if "cat" results are loaded and the user edits the input to "dog" without
     * submitting, a load-more starts a fresh "dog" search from the first page rather than
     * appending to "cat".
     */
    internal fun loadVideos() {
        val text = searchInput.text.toString()
        if (text.isEmpty()) {
            // With no keyword there is nothing to fetch, but a refresh or load-more gesture may
            // already be spinning, so both are ended; the false marks the load-more as
            // unsuccessful.
            _refreshLayout.finishRefresh()
            _refreshLayout.finishLoadMore(false)
            return
        }

        // a new keyword starts again from the first page
        if (text != searchContent) {
            page.reset()
            _foundListAdapter.clear()
            searchContent = text
        }

        // The list is shown and the history hidden as soon as the request starts, and any earlier
        // empty or error cover is cleared.
        dataTask.execute()
        errorNetCover.hide()
        blankCover.hide()
        _refreshLayout.visible = true
        historyTagBox.visible = false
    }

    /**
     * The task body is nextPage(); done handles a returned Conclusion, while timeout and failed
     * handle requests that produced none.
     */
    private fun createDataTask(): Task<Conclusion<PageContent<ShortVideo>>?> {
        return task<Conclusion<PageContent<ShortVideo>>?> { nextPage() }.apply {
            done { conclusion ->
                conclusion?.takeIf { it.success }?.let {
                    val items = it.data.items
                    _foundListAdapter.addItems(items)
                    datas.addAll(items)
                    // Emptiness is judged on the whole adapter, not on this page. If the first
                    // page gave 10 items and the second gives 0, the list keeps its 10 items and
                    // the empty cover stays hidden.
                    if (_foundListAdapter.items.isEmpty()) {
                        blankCover.show()
                    } else {
                        blankCover.hide()
                    }

                    // Load-more stays enabled only while the page reports a next page, so the last
                    // page turns the gesture off.
                    _refreshLayout.setEnableLoadMore(page.hasNext)
                } ?: conclusion?.message?.let { message ->
                    // no usable page: show the server message instead
                    Toast.makeText(this@SearchFoundActivity, message, Toast.LENGTH_SHORT).show()

                    // The retry cover appears only for a no-network result on the first page; a
                    // failure on a later page keeps the loaded results visible.
                    if (isNoneNet(conclusion) && page.isFirst()) {
                        errorNetCover.show()
                    }
                }

                // A null conclusion counts as a failed load-more.
                _refreshLayout.finishLoadMore(conclusion?.success ?: false)
            }
            timeout {
                Toast.makeText(app, getString(R.string.timeout), Toast.LENGTH_SHORT).show()
                _refreshLayout.finishLoadMore(false)
            }
            failed {
                Toast.makeText(app, getString(R.string.fail), Toast.LENGTH_SHORT).show()
                _refreshLayout.finishLoadMore(false)
                // As in done, only a first-page failure replaces the list area with the retry
                // cover.
                if (page.isFirst()) {
                    errorNetCover.show()
                }
            }
            finally {
                // Ends the pull-to-refresh spinner and removes the loading cover that the search
                // action and tag click show before loading.
                _refreshLayout.finishRefresh()
                loadingCover.hide()
            }
        }
    }

    /**
     * A keyword that is already a tag keeps its place. Its stored entry is written back at the
     * same index, or it is stored with pumps if the disk list lacks it. A new keyword is inserted
     * as the first tag and stored with pumps; uiCreated also reverses the stored list before
     * showing it.
     */
    internal fun addHistory(text: String) {
        if (historyTagBox.getItems().contains(text)) {
            val historyData1 = DiskDataIO.pull<String>(this, "searchFoundHistory")
            val oldItem = historyData1.firstOrNull { text == it }
            if (oldItem != null) {
                historyData1[historyData1.indexOf(oldItem)] = text
                DiskDataIO.push(this, "searchFoundHistory", historyData1)
            } else {
                DiskDataIO.pumps(this, "searchFoundHistory", text)
            }
        } else {
            historyTagBox.addItem(text, 0)
            DiskDataIO.pumps(this, "searchFoundHistory", text)
        }

        historyTagBox.visible = true
    }

    override fun onBackPressed() {
        // leave the result list first and show the history again
        if (_refreshLayout.visible) {
            _refreshLayout.visible = false
            historyTagBox.visible = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The status bar is made translucent, so the status-bar view gets the bar's height as its
     * minimum height. The search input's top margin grows by the same amount so the input sits
     * below the bar.
     */
    override fun uiCreated() {
        super.uiCreated()
        StatusBarView.translucent(this)
        _statusBar.visibility = View.VISIBLE
        val statusHeight = StatusBarView.statusBarHeight(this)
        _statusBar.minimumHeight = statusHeight
        (searchInput.layoutParams as ConstraintLayout.LayoutParams).topMargin += statusHeight

        // The history box is shown only when at least one stored keyword exists.
        historyTagBox.setItems(DiskDataIO.pull<String>(this, "searchFoundHistory").apply { reverse() })
        historyTagBox.visible = historyTagBox.getItems().isNotEmpty()
        // The covers are attached to the refresh layout so they overlay only the result area, not
        // the search header or the history.
        blankCover.attachTo(_refreshLayout)
        errorNetCover.attachTo(_refreshLayout)
        loadingCover.attachTo(_refreshLayout)
    }

    /**
     * Builds the whole view tree in code and assigns the lateinit view fields that the other
     * methods use.
     */
    override fun AnkoContext<Activity>.ui(): View {
        return constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            // The view's height comes from the minimumHeight set in uiCreated.
            customView<StatusBarView> { id = R.id.statusBarId }.lparams {
                width = matchConstraint
                height = matchConstraint
                endToEnd = PARENT_ID
                startToStart = PARENT_ID
                topToTop = PARENT_ID
            }.let {
                _statusBar = it
            }

            constraintLayout {
                id = R.id.containerId
                backgroundColorResource = R.color.primary
                bottomPadding = dip(12)

                searchInput = editText {
                    background = null
                    isCursorVisible = true
                    id = R.id.searchInputId
                    inputType = InputType.TYPE_CLASS_TEXT
                    // With a single line and the search IME action, pressing the keyboard's action
                    // key fires onEditorAction rather than inserting a newline.
                    imeOptions = EditorInfo.IME_ACTION_SEARCH
                    isCursorVisible = true
                    gravity = Gravity.CENTER_VERTICAL
                    leftPadding = dip(12)
                    rightPadding = dip(16)
                    verticalPadding = 0
                    singleLine = true
                    textColorResource = R.color.white
                    hint = context.getString(R.string.search_short_video)
                    textSize = 14f
                    setHintTextColor(0xffb7b7b7.toInt())
                    setDrawable(R.drawable.ic_home_icon_search)
                    drawablePadding = dip(8)
                    background = gradientDrawable {
                        setCornerRadius(this@editText.dip(14).toFloat())
                    }
                    onEditorAction { _, _, _ ->
                        val content = searchInput.text.toString()
                        // An empty keyword does nothing: no history entry, no loading cover and no
                        // request.
                        if (content.isEmpty()) {
                            return@onEditorAction
                        }
                        addHistory(content)
                        searchInput.showKeyboard(false)
                        // Resubmitting the current keyword records it in history and reloads it
                        // from the first page.
                        searchContent = null
                        loadingCover.show()
                        loadVideos()
                    }
                }.lparams {
                    width = matchConstraint
                    height = dip(27)
                    topMargin = dip(14)
                    startToStart = PARENT_ID
                    topToTop = PARENT_ID
                    endToStart = R.id.searchButtonId
                    leftMargin = dip(16)
                    rightMargin = dip(11)
                }

                imageView {
                    id = R.id.clearSearchId
                    setImageDrawable(drawableOf(R.drawable.ic_icon_close))
                    padding = dip(7)
                }.lparams {
                    width = matchConstraint
                    height = matchConstraint
                    dimensionRatio = "1:1"
                    topToTop = R.id.searchInputId
                    bottomToBottom = R.id.searchInputId
                    endToEnd = R.id.searchInputId
                    rightMargin = dip(3)
                }.setOnClickListener {
                    // Clears the text, paging and list but leaves searchContent unchanged; every
                    // search entry point sets searchContent to null before loading anyway.
                    searchInput.setText("")
                    page.reset()
                    _foundListAdapter.clear()
                }

                textView {
                    id = R.id.searchButtonId
                    textSize = 14f
                    leftPadding = dip(11)
                    rightPadding = dip(16)
                    textColor = 0xffb7b7b7.toInt()
                    setText(R.string.cancel)
                    // The "cancel" label closes the screen directly instead of going through
                    // onBackPressed.
                    setOnClickListener {
                        finish()
                    }
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    endToEnd = PARENT_ID
                    topToTop = R.id.searchInputId
                    bottomToBottom = R.id.searchInputId
                }
            }.lparams {
                width = matchConstraint
                height = wrapContent
                endToEnd = PARENT_ID
                startToStart = PARENT_ID
                topToTop = R.id.statusBarId
            }

            // Placed under the header and shown whenever results are hidden: at start when history
            // exists, on back press, and after addHistory.
            customView<TagBoxView<String>> {
                historyTagBox = this
                title = context.getString(R.string.search_history)
                icon(R.drawable.ic_search_icon_clear)
                render(SearchTextBinder)
                // Like the keyboard action, a tag click loads the tag from the first page.
                itemClick { _, text ->
                    searchInput.setText(text)
                    searchInput.setSelection(searchInput.text.length)
                    addHistory(text)
                    searchInput.showKeyboard(false)
                    searchContent = null
                    loadingCover.show()
                    loadVideos()
                }
                // The right-side icon deletes the stored history, empties the tags and hides the
                // box.
                rightClick {
                    DiskDataIO.remove(this@SearchFoundActivity, "searchFoundHistory")
                    historyData.clear()
                    historyTagBox.clear()
                    historyTagBox.visible = false
                }
            }.lparams {
                width = matchConstraint
                height = wrapContent
                endToEnd = PARENT_ID
                topToBottom = R.id.containerId
                startToStart = PARENT_ID
            }

            // Starts hidden with load-more off; loadVideos shows it, and each successful page
            // re-enables load-more while the page has a next one.
            _refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
                id = R.id.refreshId
                visible = false
                setEnableRefresh(true)
                setEnableLoadMore(false)
                setRefreshHeader(refreshHeader(this@SearchFoundActivity))
                refreshHeader?.view?.backgroundColor = Color.TRANSPARENT
                recyclerView {
                    id = R.id.searchListId
                    // Two results per row, separated by the 16dp spacing decoration.
                    layoutManager = GridLayoutManager(context, 2)
                    addSpaceItemDecoration(dip(16))
                    setHasFixedSize(true)
                    backgroundColorResource = R.color.white
                    // The adapter field is set here, so loadVideos and the task callbacks can use
                    // it only after ui() has run.
                    _foundListAdapter = foundListAdapter
                }.lparams(matchParent, matchParent)
                // Auto load-more fetches the next page when the list is scrolled to its end,
                // through the listener below.
                setEnableAutoLoadMore(true)
                setOnRefreshListener {
                    val text = searchInput.text.toString()
                    // With searchContent cleared, loadVideos resets the page and list before
                    // fetching.
                    if (text.isNotEmpty()) {
                        searchContent = null
                    }
                    loadVideos()
                }
                setOnLoadMoreListener {
                    // With an unchanged keyword, loadVideos keeps the page position and the next
                    // page is appended to the list.
                    loadVideos()
                }
            }.lparams {
                width = matchConstraint
                height = matchConstraint
                topToBottom = R.id.containerId
                bottomToBottom = PARENT_ID
                endToEnd = PARENT_ID
                startToStart = PARENT_ID
            }
        }
    }

}
