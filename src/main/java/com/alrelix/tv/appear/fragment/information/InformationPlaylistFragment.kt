/*
 * Builds a screen with an image carousel in an app bar, above a vertical playlist list that loads
 * more when scrolled to its end. Every load runs one shared task that asks the page object for the
 * next batch from the playlist service. Depending on whether it is the first page and whether it
 * succeeded, the result fills the carousel and list, appends to the list, or shows a retry cover.
 * ui() must run before any result is handled, because the handlers write into adapters that ui()
 * assigns. uiCreated() resets paging and starts the first load, and the retry cover and load-more
 * listener repeat it.
 */
package com.alrelix.tv.appear.fragment.information

import android.content.Context
import android.graphics.Color
import android.os.Build
import com.google.android.material.appbar.AppBarLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.alrelix.http.await
import com.alrelix.http.createService
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.PlaylistApi
import com.alrelix.tv.appear.activity.playlistDetail
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.adapter.adapterOf
import com.alrelix.tv.appear.adapter.playlistAdapter
import com.alrelix.tv.appear.view.CarouselLayoutListener
import app.ui.cover.RetryCover
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.FoundPlayList
import com.alrelix.tv.model.entity.Image
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.hasMore
import com.alrelix.tv.model.isFirst
import com.alrelix.tv.model.isNoneNet
import com.alrelix.view.anko.AnkoFragment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.itemSpacing
import com.alrelix.view.visible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class InformationPlaylistFragment : AnkoFragment() {

    /**
     * Set in ui(), and the task's handlers reach it only through safe calls or null checks, so
     * footer updates are skipped while it is null.
     */
    private var refreshLayout: RefreshLayout? = null

    /**
     * The carousel gets its adapter only after the first page brings images, and is hidden when
     * that page brings none.
     */
    private var headerPager: RecyclerView? = null

    /**
     * Both adapters are lateinit and assigned inside ui(), so a result handled before the view is
     * built would throw.
     */
    private lateinit var _headPlaylistAdapter: RecyclerViewAdapter<Image>
    private lateinit var _playlistAdapter: RecyclerViewAdapter<Playlist>

    private //歌单服务
    val playlistService: PlaylistApi by lazy {
        createService(PlaylistApi::class)
    }

    /**
     * Built on first use with context!!, so it must first be needed while the fragment is
     * attached. Retrying rewinds paging so the reload starts again from the first page.
     */
    private val errorNetCover: RetryCover by lazy {
        RetryCover(this.context!!).apply {
            onRetry {
                page.reset()
                this@InformationPlaylistFragment.getPlayList()
            }
        }
    }

    private val centerScrollListener by lazy {
        CenterScrollListener()
    }

    /**
     * Each batch holds 10 items, and next passes the offset to the playlist service and awaits its
     * reply. The result type is nullable, so a missing reply reaches the done handler as null.
     */
    private val page: Page<Conclusion<FoundPlayList>?> by lazy {
        Page<Conclusion<FoundPlayList>?>(10, next = { offset -> (playlistService.list(offset)).await() })
    }

    /**
     * One Task instance is created lazily and reused by every getPlayList call. Its done block uses
     * both adapters, which only ui() assigns.
     */
    private val playlistTask: Task<Conclusion<FoundPlayList>?> by lazy {
        task {
            page.next()
        }.apply {
            done {
                // Branches are checked in order: a first-page failure shows the cover, and a later
                // failure ends the footer as failed. Then come a no-network first page, and
                // finally success on the first page or a later one.
                if (it != null && !it.success && page.isFirst()) {
                    errorNetCover.show()
                } else if (it != null && !it.success) {
                    refreshLayout?.finishLoadMore(false)//加载失败
                } else if (page.isFirst() && isNoneNet(it)) {
                    // The cover is shown only once the view exists, so a result arriving without a
                    // view neither creates nor shows it.
                    if (refreshLayout != null) {
                        errorNetCover.show()
                    }//没有网络
                } else if (page.isFirst()) {
                    //当前是第一页
                    _playlistAdapter.setItems(it?.data?.hotList ?: arrayListOf())
                    val imagesBag: MutableList<Image> = mutableListOf<Image>()//轮播图集合袋
                    it?.data?.images?.images?.let { imagesBag.addAll(it) }//获取轮播图链表

                    if (imagesBag.isEmpty()) {//轮播图集合为空
                        headerPager?.visible(false)
                    } else {//轮播图获取成功
                        // Doubles a short list so the circular carousel has more items to rotate,
                        // e.g. two images become four. A single image becomes only two, since the
                        // list is doubled once.
                        if (imagesBag.size < 3) imagesBag.addAll(imagesBag)//轮播图数量少于三个则重复数据集合
                        _headPlaylistAdapter.setItems(imagesBag)//刷新列表
                        // The adapter is attached here rather than in ui(), so the carousel stays
                        // empty until images arrive.
                        headerPager?.adapter = _headPlaylistAdapter
                    }

                    //检测歌单是否全部下载完
                    refreshLayout?.setNoMoreData(!_playlistAdapter.items.hasMore())//是否为没有更多数据
                    // The no-more state is judged twice through hasMore(): once from all items now
                    // in the list adapter, and once from the batch just received.
                    refreshLayout?.finishLoadMore(0, true, !it?.data?.hotList.hasMore())

                } else if (!page.isFirst()) {
                    //当前不是第一页
                    _playlistAdapter.addItems(it?.data?.hotList ?: arrayListOf())
                    // A later page appends rather than replaces, and the footer closes with
                    // no-more set when hasMore() on this batch is false.
                    refreshLayout?.finishLoadMore(0, true, !it?.data?.hotList.hasMore())
                }
            }
            // An error on the first page shows the full-screen cover, while an error on a later
            // page only reports to refreshLayout and keeps the items already shown.
            failed { _ ->
                // The page advances only on success, so nothing loaded yet means the first page failed.
                if (page.page == Page.ORIGIN_PAGE) {
                    if (refreshLayout != null) {
                        errorNetCover.show()
                    }
                } else {
                    refreshLayout?.finishLoadMore(false)
                }
            }
        }
    }


    override fun AnkoContext<Context>.ui(): View = coordinatorLayout {
        layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
        backgroundColor = Color.WHITE
        appBarLayout {
            background = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
                outlineProvider = null
            }
            // Horizontal circular carousel showing one item at a time, and the center scroll
            // listener moves the nearest item to the middle.
            headerPager = recyclerView {
                id = R.id.headerPagerId
                clipChildren = false//加了这个可以看到不完整的子View
                clipToPadding = false //加了这个padding会失效
                layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true).apply {
                    setMaxVisibleItems(1)
                    setPostLayoutListener(CarouselLayoutListener())
                }
                setHasFixedSize(true)//设置固定大小
                addOnScrollListener(centerScrollListener)
                //recyclerView轮播图适配器初始化
                _headPlaylistAdapter = adapterOf<Image>().onItemClick { _, _, it ->
                    if (it.programmeId.isNullOrEmpty()) {
                        // An image without a programme id opens its playlist, and otherwise the
                        // programme opens at the image's episode.
                        context.playlistDetail(it.playlistId)
                    } else {
                        context.programDetail(it.programmeId, episode = it.episode)
                    }
                }

                layoutParams = AppBarLayout.LayoutParams(matchParent, matchParent).apply {
                    topMargin = dip(16)
                    horizontalMargin = dip(16)
                }
            }
        }.lparams(matchParent, dip(211))
        // Pull-to-refresh is off, so loading the next page is started only by load-more at the end
        // of the list.
        refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
            setEnableRefresh(false)
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    this@InformationPlaylistFragment.getPlayList()
                }
            })
            recyclerView {
                id = R.id.playlistId
                horizontalPadding = dip(16)
                layoutManager = LinearLayoutManager(this@ui.ctx, LinearLayoutManager.VERTICAL, false)
                itemSpacing(dip(17))
                _playlistAdapter = playlistAdapter.onItemClick { _, _, playlist ->
                    context.playlistDetail(playlist.id, true)
                }
            }.apply {
                layoutParams = CoordinatorLayout.LayoutParams(
                        matchParent,
                        matchParent
                )
            }
        }.apply {
            // ScrollingViewBehavior lays this layout out below the app bar inside the coordinator
            // layout.
            layoutParams = CoordinatorLayout.LayoutParams(
                    matchParent, matchParent
            ).apply {
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }
    }


    /**
     * Rewinds paging before the first load, so a rebuilt view fetches from the first page instead
     * of continuing from an older offset.
     */
    override fun uiCreated() {
        page.reset()
        this@InformationPlaylistFragment.getPlayList()
    }

    /**
     * Each call re-executes the one shared task, so the first load, retries and load-more all go
     * through the same done and failed handlers.
     */
    private fun getPlayList() {
        playlistTask.execute()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
