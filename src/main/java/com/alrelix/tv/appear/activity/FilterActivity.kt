/*
 * Advanced search screen: a line of category and classification filters above a paged list of
 * matching programme titles, built on CommonRefreshListActivity. On start it loads the categories
 * from the programme service, turns them into the first filter line and awaits loadCategory.
 * Choosing filters or pulling to refresh rebuilds filterKeyword from the checked items, resets the
 * page and the list, and runs programTask. The task's done callback appends the items, ends
 * refresh and load-more, and enables load-more only while programPage has a next page. Much of the
 * work is handed to small helper classes that are given the activity.
 */
package com.alrelix.tv.appear.activity

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ids.drawable.gradientDrawable
import com.alrelix.http.EmptyResponseException
import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.toFilter
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/** Programmes filtered by category and classification; started for a result (back cancels). */
class FilterActivity : CommonRefreshListActivity() {
    override val pageName: String = "filter"

    /** Row of filterLine that holds the classifications of the chosen category. */
    internal var pageIndex = 1
    /**
     * Reads pageIndex directly, so the two always agree.
     */
    internal val selectedLine get() = pageIndex
    internal val filterData by lazy(FilterActivityFilterData())
    internal val categories by lazy(FilterActivityCategories())
    internal val programService by lazy(FilterActivityProgramService())
    internal val programPage by lazy(FilterActivityProgramPage(this))
    private val programTask by lazy(ProgramTaskLoader(this))
    internal var filterKeyword = HashMap<String, String>()
    internal lateinit var filterLine: SearchScreenView<Filter>
    internal lateinit var pageResult: RecyclerViewAdapter<Program>
    /**
     * A getter, so each access builds a new rounded drawable instead of sharing one.
     */
    internal val selectedBackground
        get() = gradientDrawable {
            cornerRadius = dip(18).toFloat()
            setColor(0xFFF2F2F2.toInt())
        }

    /**
     * Places the filter line below topId and returns its id, contentId, as the anchor for the
     * views that follow.
     */
    override fun _ConstraintLayout.center(topId: Int): Int {
        filterLine = ankoView({ SearchScreenView<Filter>(it) }, 0) {
            id = R.id.contentId
            render(FilterItemBinder(this, this@FilterActivity))
            itemClick(FilterItemClickHandler(this, this@FilterActivity))
        }.lparams(matchConstraint, wrapContent) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = topId
        }
        return R.id.contentId
    }

    override fun _RecyclerView.ui() {
        addItemDecoration(FilterActivityLineDivider(this@FilterActivity)())
        pageResult = adapter { _ ->
            textView {
                id = R.id.titleId
                textSize = 15f
                gravity = Gravity.CENTER_VERTICAL
                textColorResource = R.color.bassText
                setPadding(dip(16), 0, dip(16), 0)
            }.apply { layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(matchParent, dip(48)) }
        }
        // The cast holds because each row created above is the TextView itself.
        pageResult.onBind { item, _, _ -> (this as android.widget.TextView).text = item.title }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.setTitle(getString(R.string.advanced_search))
        header.onLeftClick(FilterActivityHeaderClick(this))
        refreshLayout.setOnRefreshListener { refreshPages() }
        refreshLayout.setOnLoadMoreListener(FilterActivityLoadMoreListener(this))
        // Appends instead of replacing, because refreshPages has already cleared the list;
        // load-more stays enabled only while programPage has a next page.
        programTask.done {
            pageResult.addItems(it.data.items)
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(programPage.hasNext)
        }
        launchOnMain {
            // A failed categories request gives an empty list instead of an error, so the screen
            // still builds a filter line, which is then empty.
            categories.addAll(runCatching { programService.categories().value }.getOrNull().orEmpty())
            filterData.add(categories.toFilter())
            loadCategory(Box(), Unit).await()
        }
    }

    /**
     * A null result from runProgramTask becomes EmptyResponseException.
     */
    suspend fun loadPrograms() = runProgramTask() ?: throw EmptyResponseException()

    /** Starts again from the first page with the filters chosen now. */
    internal fun refreshPages() {
        // Checked items with an empty id add no key, and when a categoryKey repeats, the last
        // item's id wins. For example, (area, 3) and (year, empty) give {area=3}.
        filterKeyword = HashMap(filterLine.checkedItems.filter { it.id.isNotEmpty() }.associate { it.categoryKey to it.id })
        // Resets the page and clears the list before executing, so the task starts from the first
        // page and done does not append to old results.
        programPage.reset()
        pageResult.clear()
        progressDialog.show()
        programTask.execute()
    }

    /**
     * Runs the task without resetting the page or the list, so done appends the next results to
     * what is already shown.
     */
    internal fun reload() {
        programTask.execute()
    }

    // The filter line updates its choice after the click callback, so the pages are read after it.
    internal fun refresh() {
        filterLine.post { refreshPages() }
    }
}
