/*
 * Runs a keyword search whose kind is picked from a popup. Results load page by page into one
 * list, and hot searches show until the first search. The IME search action, a hot tag tap, a type
 * change with text in the box, and refreshResults all call search(). search() stores the keyword,
 * resets all three pagers, clears the results and hides the hot panel, then nextPage() runs the
 * task of the current type. Each task's done callback appends the page through showResults, or
 * ends the load-more as failed. Scroll-to-load calls nextPage() again, so later pages keep the
 * same type and pager until the next search.
 */
package com.alrelix.tv.appear.activity.search

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import api.ProgramApi
import api.ShortVideoApi
import app.res.ids.drawable.gradientDrawable
import com.alrelix.http.createService
import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.HotSearchListLoader
import com.alrelix.tv.appear.activity.HotSearchTagLoader
import com.alrelix.tv.appear.activity.LineDividerProvider
import com.alrelix.tv.appear.activity.PillBackgroundStyle
import com.alrelix.tv.appear.activity.ProgramPageProvider
import com.alrelix.tv.appear.activity.ProgramTaskProvider
import com.alrelix.tv.appear.activity.SearchTypePopupWindowProvider
import com.alrelix.tv.appear.activity.ShortVideoPageProvider
import com.alrelix.tv.appear.activity.UserTaskFactory
import com.alrelix.tv.appear.adapter.hotSearchAdapter
import com.alrelix.tv.appear.adapter.searchAdapter
import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.appear.view.TagBoxView
import com.alrelix.tv.model.entity.Category
import com.alrelix.tv.model.entity.Filter
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.toFilter
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.showKeyboard
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onEditorAction
import org.jetbrains.anko.sdk28.coroutines.textChangedListener
import org.jetbrains.anko.singleLine
import com.alrelix.tv.appear.activity.FilterActivity
import org.jetbrains.anko.padding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/** Search of programmes (type 1, with the category filter), short videos (2) and users (4); extra "type". */
class SearchActivity : MtaActivity() {
    override val pageName: String = "search"

    /**
     * The current search kind: 1 is programmes, 2 short videos and 4 users. Only changeType sets
     * it, and nextPage and showResults branch on it.
     */
    private var type = 1
    val api by lazy { createService(ProgramApi::class) }
    val shortVideoService by lazy { createService(ShortVideoApi::class) }
    val userService by lazy(UserServiceProvider)
    val programPage by lazy(ProgramPageProvider(this))
    val programTask by lazy(ProgramTaskProvider(this))
    val shortVideoPage by lazy(ShortVideoPageProvider(this))
    /**
     * Unlike the other tasks, this one is built here, and each execution calls
     * shortVideoPage.next() for the following short-video page.
     */
    private val shortVideoTask by lazy { task { shortVideoPage.next() } }
    val userPage by lazy(UserPageFactory(this))
    val userTask by lazy(UserTaskFactory(this))
    private val typePopup by lazy(SearchTypePopupWindowProvider(this))
    /**
     * Filled once from api.categories() in uiCreated. It stays empty if that call fails.
     */
    val categories = ArrayList<Category>()
    val selectedCategory = 1

    lateinit var searchInput: EditText
    lateinit var clearButton: View
    lateinit var searchTypeView: TextView
    lateinit var arrowImage: ImageView
    /** The hot searches, covering the results until a search starts. */
    lateinit var emptyHint: View
    /** Shown in their place when there are none. */
    lateinit var emptyView: View
    /**
     * The setter is exposed to the JVM as changeContentView. Otherwise a View property named
     * contentView would produce setContentView(View), which clashes with
     * Activity.setContentView(View).
     */
    @set:JvmName("changeContentView")
    lateinit var contentView: View
    lateinit var tagBox: TagBoxView<Program>
    lateinit var filterPanel: SearchScreenView<Filter>
    lateinit var adapter: RecyclerViewAdapter<Program>
    lateinit var resultAdapter: RecyclerViewAdapter<MultipleBean>
    lateinit var refreshLayout: SmartRefreshLayout

    /**
     * This is the live text of the box. search() copies it into searchedKeyword and does nothing
     * while it is empty.
     */
    fun keyword() = searchInput.text.toString()
    /** The keyword of the last search, which its later pages keep. */
    private var searchedKeyword = ""
    fun searchKeyword() = searchedKeyword
    /**
     * Returns the shared result adapter. Programme, short-video and user results all go into this
     * same adapter.
     */
    fun userAdapter() = resultAdapter

    /** The filters chosen in the panel, as query parameters of the programme search. */
    fun requestTag() = HashMap(filterPanel.checkedItems.filter { it.id.isNotEmpty() }.associate { it.categoryKey to it.id })

    fun selectedBackground(): Drawable = gradientDrawable(PillBackgroundStyle(searchTypeView))

    /**
     * Any type other than 2 or 4, including 1, is labelled as programmes. This matches the else
     * branches of nextPage and showResults.
     */
    private fun typeName(type: Int) = when (type) { 2 -> "导视"; 4 -> "搜用户"; else -> "影视" }

    /**
     * Builds a top bar holding the type label, arrow, input, clear button and cancel. Below it
     * come the filter panel and a frame in which the hot-search panel is stacked over the
     * refreshable result list.
     */
    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        linearLayout {
            backgroundColorResource = R.color.primary
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(16), dip(10), 0, dip(10))
            searchTypeView = textView {
                textSize = 14f
                textColorResource = R.color.white
                setOnClickListener {
                    // While the popup shows, the label stops taking clicks and the arrow turns
                    // from 90 to 270 degrees.
                    isClickable = false
                    arrowImage.rotation = 270f
                    // The popup receives the current type. A picked id maps to 2 for short videos,
                    // 4 for users and 1 for anything else, and changeType searches again if the
                    // box has text.
                    typePopup.show(type, this) { id ->
                        changeType(when (id) { R.id.shortVideoId -> 2; R.id.userId -> 4; else -> 1 })
                        typePopup.dismiss()
                    }
                }
            }
            arrowImage = imageView(R.drawable.ic_video_icon_back) { rotation = 90f }.lparams(dip(14), dip(14))
            searchInput = editText {
                id = R.id.searchInputId
                singleLine = true
                inputType = InputType.TYPE_CLASS_TEXT
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                textSize = 14f
                setPadding(dip(12), 0, dip(12), 0)
                background = gradientDrawable(EditBackgroundStyler(this))
                setOnClickListener(com.alrelix.tv.appear.activity.CursorClickListener(this))
                textChangedListener { afterTextChanged(SearchInputWatcher(this@SearchActivity)) }
                // The IME action, set to search above, starts a search with the current text.
                onEditorAction { _, _, _ -> search() }
            }.lparams(0, dip(30), 1f) { leftMargin = dip(8) }
            clearButton = imageView(R.drawable.ic_icon_close) {
                id = R.id.clearSearchId
                visible(false)
                setOnClickListener { searchInput.setText("") }
            }.lparams(dip(30), dip(30))
            textView(R.string.cancel) {
                textSize = 14f
                textColorResource = R.color.white
                setPadding(dip(11), 0, dip(16), 0)
                setOnClickListener { finish() }
            }
        }.lparams(matchParent, wrapContent)

        // changeType shows this panel only for type 1. Its checked items become the query map
        // built by requestTag.
        filterPanel = ankoView({ SearchScreenView<Filter>(it) }, 0) {
            render(FilterItemBinder(this, this@SearchActivity))
            itemClick(FilterSelectHandler(this, this@SearchActivity))
        }.lparams(matchParent, wrapContent)

        frameLayout {
            ankoView({ SmartRefreshLayout(it) }, 0) {
                refreshLayout = this
                // Pull-to-refresh is off, so only load-more is used. Each load-more calls nextPage
                // for the current type.
                setEnableRefresh(false)
                setOnLoadMoreListener { nextPage() }
                recyclerView {
                    id = R.id.searchListId
                    layoutManager = LinearLayoutManager(context)
                    // One adapter serves every result kind. showResults appends to it and search()
                    // clears it.
                    resultAdapter = searchAdapter
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
            // The hot searches cover the results until a search starts.
            emptyHint = verticalLayout {
                backgroundColor = Color.WHITE
                textView(R.string.advanced_search) {
                    padding = dip(12)
                    textColorResource = R.color.primary
                    setOnClickListener { startActivity<FilterActivity>() }
                }
                tagBox = ankoView({ TagBoxView<Program>(it) }, 0) {
                    render(HotProgramTextBinder(this))
                    // A hot tag copies its title into the input and searches at once, with
                    // whatever type is current.
                    itemClick { _, item -> searchInput.setText(item.title); search() }
                }.lparams(matchParent, wrapContent)
                emptyView = textView(R.string.such_page_empty) {
                    gravity = Gravity.CENTER
                    padding = dip(24)
                    visible(false)
                }.lparams(matchParent, wrapContent)
                contentView = recyclerView {
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(LineDividerProvider(this@SearchActivity)())
                    // The hot-search list has its own adapter, separate from resultAdapter.
                    this@SearchActivity.adapter = hotSearchAdapter
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
        }.lparams(matchParent, matchParent)
    }

    override fun uiCreated() {
        super.uiCreated()
        // Each done callback shows the page only when the reply is non-null and success is true.
        // Otherwise it only ends the load-more as failed and appends nothing. Programmes and short
        // videos read data.items, while users read value, which becomes an empty list when null.
        programTask.done { it?.takeIf { it.success }?.let { c -> showResults(c.data.items) } ?: refreshLayout.finishLoadMore(false) }
        shortVideoTask.done { it?.takeIf { it.success }?.let { c -> showResults(c.data.items) } ?: refreshLayout.finishLoadMore(false) }
        userTask.done { it?.takeIf { it.success }?.let { t -> showResults(t.value.orEmpty()) } ?: refreshLayout.finishLoadMore(false) }
        // Sets the starting type from the intent extra, which defaults to 1. The box is still
        // empty here, so no search starts yet.
        changeType(intent.getIntExtra("type", 1))
        loadHotSearch()
        launchOnMain {
            // A failed categories call gives an empty list instead of throwing. The panel then
            // gets the category filters, followed by a second, empty item list.
            categories.addAll(runCatching { api.categories().value }.getOrNull().orEmpty())
            filterPanel.addItem(categories.toFilter())
            filterPanel.addItem(arrayListOf())
        }
    }

    /**
     * Appends rather than replaces, because search() has already cleared the adapter before the
     * first page. Load more stays enabled only while the pager of the current type reports a next
     * page.
     */
    private fun showResults(items: List<MultipleBean>) {
        resultAdapter.addItems(items)
        refreshLayout.finishLoadMore()
        refreshLayout.setEnableLoadMore(when (type) { 2 -> shortVideoPage.hasNext; 4 -> userPage.hasNext; else -> programPage.hasNext })
    }

    /**
     * Fetches the hot programmes once. A failed call yields null, and the list loader and the tag
     * loader are both given that same reply.
     */
    fun loadHotSearch() = launchOnMain {
        val hot = runCatching { api.getHotPrograms() }.getOrNull()
        with(HotSearchListLoader(this@SearchActivity)) { Box().load(hot) }
        with(HotSearchTagLoader(this@SearchActivity)) { Box().load(hot) }
    }

    /**
     * Updates the label and shows the filter panel only for programmes. The search restarts only
     * when the box has text, so switching types with an empty box changes nothing else.
     */
    private fun changeType(type: Int) {
        this.type = type
        searchTypeView.text = typeName(type)
        filterPanel.visible(type == 1)
        if (keyword().isNotEmpty()) search()
    }

    /** Starts the search of the current type again from the first page. */
    fun refreshResults() {
        // Posted to the filter panel, so the search runs on a later main-thread turn rather than
        // inside the caller.
        filterPanel.post { search() }
    }

    private fun search() {
        // Empty text is ignored, and the results and the hot panel stay as they were.
        if (keyword().isEmpty()) return
        searchedKeyword = keyword()
        searchInput.showKeyboard(false)
        // All three pagers are reset, not only the current one, so whichever type runs next starts
        // from its first page.
        programPage.reset(); shortVideoPage.reset(); userPage.reset()
        resultAdapter.clear()
        // Hiding the hot panel uncovers the results list beneath it.
        emptyHint.visible(false)
        nextPage()
    }

    /**
     * Runs one page of the current type's task. Results arrive in the done callbacks registered in
     * uiCreated, and any type other than 2 or 4 uses programTask.
     */
    private fun nextPage() {
        when (type) {
            2 -> shortVideoTask.execute()
            4 -> userTask.execute()
            else -> programTask.execute()
        }
    }
}
