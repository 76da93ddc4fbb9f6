/*
 * Shows one home channel page: a SmartRefreshLayout around a six-span grid RecyclerView fed by one
 * HomeItem adapter, with loading and error covers above them. onResume starts load() only while
 * the page is neither loaded nor loading; load passes this fragment to HomeListFragmentIndexTask
 * with the channel id and clears the loading flag in onFinally, and the task's steps call back
 * into the public methods here. showNavigations flattens navigations into rows whose displayType
 * picks the layout and span, and showNavigationMenu swaps one navigation's programme rows for its
 * next page in place.
 */
package com.alrelix.tv.appear.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ProgramApi
import app.ui.cover.LoadingCover
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.guess.NavigationProgramItemView
import com.alrelix.tv.appear.adapter.homeAdapter
import com.alrelix.tv.appear.view.NavigationMenuView
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.MtaFragment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.forEachChild
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class HomeListFragment : MtaFragment() {

    val pageIndex get() = arguments?.getInt("index") ?: 0

    val programService: ProgramApi by lazy { ProgramServiceFactory() }

    var guessYouWatch: List<Program> = ArrayList()

    lateinit var iAdapter: RecyclerViewAdapter<HomeItem>

    var currentPosition = -1

    val verticalPageSize = 6

    val horizontalPageSize = 4

    /**
     * Given by newInstance before the view is built, so several pages can share view holders; null
     * keeps the list's own pool.
     */
    private var pool: RecyclerView.RecycledViewPool? = null

    private lateinit var list: RecyclerView

    private var refresh: SmartRefreshLayout? = null

    private var preload = true

    private var loading = false

    /**
     * Set by markLoaded; once true, onResume stops loading and showErrorPage no longer shows the
     * error cover.
     */
    private var loaded = false

    private val loadingCover by lazy { LoadingCover(context!!) }

    private val errorNetCover by lazy { ErrorNetCoverProvider(this)() }

    override fun AnkoContext<Context>.ui(): View = frameLayout {
        val layout = this
        refresh = ankoView({ SmartRefreshLayout(it) }, 0) {
            setOnRefreshListener(RefreshListener(layout, this@HomeListFragment, this@ui))
            list = recyclerView {
                pool?.let { setRecycledViewPool(it) }
                iAdapter = homeAdapter { }
                // programmes of a navigation sit two (horizontal) or three (vertical) in a row
                layoutManager = GridLayoutManager(context, 6).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Of the six spans, type 3 takes 3 and type 4 takes 2; banners, title rows
                        // and the type 5 row take all six.
                        override fun getSpanSize(position: Int) = when (iAdapter.getItemViewType(position)) {
                            3 -> 3
                            4 -> 2
                            else -> 6
                        }
                    }
                }
                iAdapter.onChildClick(intArrayOf(R.id.menuId, R.id.groundTitleId, R.id.moreId, R.id.changeButtonId, R.id.moreAboutId, R.id.closeId),
                        HomeListUiItemClickHandler(this, layout, this@HomeListFragment, this@ui))
            }.lparams(matchParent, matchParent)
        }.lparams(matchParent, matchParent)
        // Attached after the refresh layout, so both covers are drawn above the list.
        loadingCover.attachTo(this)
        errorNetCover.attachTo(this)
    }

    override fun uiCreated() {
        super.uiCreated()
        // The list stays invisible behind the loading cover until a show method reveals it.
        list.visibility = View.INVISIBLE
        loadingCover.show()
    }

    override fun onResume() {
        super.onResume()
        // Skips a request while one is running, and skips refetching once the page has loaded.
        if (!loaded && !loading) load()
    }

    private fun load() {
        setLoading(true)
        // The id argument falls back to an empty string when missing.
        HomeListFragmentIndexTask(this)().onFinally { setLoading(false) }
                .call(mainDispatcher(), "id" to (arguments?.getString("id") ?: ""))
    }

    fun reload() {
        preload = false
        hideErrorCover()
        load()
    }

    fun isPreloadEnabled() = preload

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun refreshLayout() = refresh

    fun <T> adapterOf() = iAdapter as RecyclerViewAdapter<T>

    fun markLoaded() {
        loaded = true
    }

    fun isContentShown() = list.visibility == View.VISIBLE

    fun showContent() {
        list.visibility = View.VISIBLE
    }

    fun showContentAndHideLoading() {
        showContent()
        loadingCover.hide()
    }

    fun showErrorPage() {
        loadingCover.hide()
        // Once content has loaded, a failed refresh leaves it on screen instead of covering it.
        if (!loaded) errorNetCover.show()
    }

    fun hideErrorCover() = errorNetCover.hide()

    /**
     * Only attached item views are touched; rows off screen keep their menu state.
     */
    fun dismissMenu() = list.forEachChild { (it as? NavigationProgramItemView)?.showMenu = false }

    // A banner navigation is one row; any other gives its title, its programmes and the more/change row
    fun showNavigations(navigations: List<Navigation>) {
        // Example: a navigation with images, then a horizontal navigation B with three feeds, give
        // six rows: the banner, B's title row, three type 3 feeds, and B itself as type 5;
        // displayType is set on the navigation object itself.
        iAdapter.setItems(navigations.flatMap { navigation ->
            if (!navigation.images.isNullOrEmpty()) listOf(navigation.apply { displayType = 1 })
            else listOf<HomeItem>(NavigationHomeItem(navigation)) + feedsOf(navigation, navigation.programFeeds) +
                    navigation.apply { displayType = 5 }
        })
    }

    /**
     * Tags the feed items in place; a null navigation id tags them with an empty string.
     */
    private fun feedsOf(navigation: Navigation, feeds: List<HomeItem>?) = feeds.orEmpty().onEach {
        it.displayType = if (navigation.isVertical) 4 else 3
        it.displayId = navigation.id ?: ""
    }

    // The batch refresh: the next page of the navigation takes the place of its programmes
    fun showNavigationMenu(navigation: Navigation, menu: NavigationMenuView) {
        val page = navigation.page as Page<Tribute<Navigation>>
        chain { RefreshNavigationRequest(page)(this@HomeListFragment) }.end { tribute ->
            if (tribute?.success != true) return@end
            // With no further page, paging goes back to ORIGIN_PAGE, so the next change starts
            // over.
            if (!RefreshNavigationHasMore(page, tribute)()) page.page = Page.ORIGIN_PAGE
            val items = iAdapter.items
            val old = items.filter { it.displayId == navigation.id && it !is NavigationHomeItem && RefreshNavigationItemFilter(it, navigation) }
            val at = items.indexOf(old.firstOrNull() ?: return@end)
            // The new feeds go where the first old row stood, and the whole list is redrawn.
            items.removeAll(old)
            items.addAll(at, feedsOf(navigation, tribute.data.value?.programFeeds))
            iAdapter.notifyDataSetChanged()
        }.call(mainDispatcher())
    }

    companion object {
        fun newInstance(id: String, index: Int, pool: RecyclerView.RecycledViewPool) = HomeListFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putInt("index", index)
            }
            this.pool = pool
        }
    }
}
