// Stands in for SmartRefreshLayout 1.x (not served by Maven Central): the content, with the header over its top and the footer over its bottom.
// A pull down past the top (or autoRefresh) shows the header and calls the refresh listener; a pull up past the
// bottom shows the footer and calls the load-more listener; the finish calls hide them again.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.*
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    companion object {
        private var headerCreator: DefaultRefreshHeaderCreator? = null
        private var footerCreator: DefaultRefreshFooterCreator? = null

        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: DefaultRefreshHeaderCreator) {
            headerCreator = creator
        }

        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: DefaultRefreshFooterCreator) {
            footerCreator = creator
        }
    }

    final override var refreshHeader: RefreshHeader? = null
        private set
    private var refreshFooter: RefreshFooter? = null
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var enableRefresh = true
    private var enableLoadMore = false
    private var enableAutoLoadMore = true
    private var noMoreData = false
    var isRefreshing = false
        private set
    var isLoading = false
        private set
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it !== refreshHeader?.view && it !== refreshFooter?.view }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Like the real layout, the content may carry any margin params (e.g. set by the DSL it was built in).
        for (i in 0 until childCount) getChildAt(i).run {
            if (layoutParams !is LayoutParams) layoutParams = LayoutParams(layoutParams as? MarginLayoutParams ?: MarginLayoutParams(layoutParams))
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (refreshHeader == null) headerCreator?.let { setRefreshHeader(it.createRefreshHeader(context, this)) }
        if (refreshFooter == null) footerCreator?.let { setRefreshFooter(it.createRefreshFooter(context, this)) }
    }

    override fun setRefreshHeader(header: RefreshHeader): RefreshLayout {
        refreshHeader?.let { removeView(it.view) }
        refreshHeader = header
        header.view.visibility = if (isRefreshing) VISIBLE else GONE
        addView(header.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        return this
    }

    override fun setRefreshFooter(footer: RefreshFooter): RefreshLayout {
        refreshFooter?.let { removeView(it.view) }
        refreshFooter = footer
        footer.view.visibility = if (isLoading) VISIBLE else GONE
        addView(footer.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return this
    }

    override fun setEnableRefresh(enabled: Boolean): RefreshLayout = apply { enableRefresh = enabled }
    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout = apply { enableLoadMore = enabled }
    override fun setEnableAutoLoadMore(enabled: Boolean): RefreshLayout = apply { enableAutoLoadMore = enabled }
    override fun setNoMoreData(noMoreData: Boolean): RefreshLayout = apply { this.noMoreData = noMoreData }

    override fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout = apply { refreshListener = listener }

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout = apply {
        loadMoreListener = listener
        if (listener != null) enableLoadMore = true
    }

    override fun autoRefresh(): Boolean {
        if (!enableRefresh || isRefreshing || isLoading) return false
        isRefreshing = true
        noMoreData = false
        refreshHeader?.view?.apply { visibility = VISIBLE; bringToFront() }
        refreshListener?.onRefresh(this)
        return true
    }

    fun autoLoadMore(): Boolean {
        if (!enableLoadMore || noMoreData || isRefreshing || isLoading) return false
        isLoading = true
        refreshFooter?.view?.apply { visibility = VISIBLE; bringToFront() }
        loadMoreListener?.onLoadMore(this)
        return true
    }

    override fun finishRefresh(success: Boolean): RefreshLayout {
        isRefreshing = false
        refreshHeader?.view?.visibility = GONE
        return this
    }

    override fun finishLoadMore(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout {
        postDelayed({
            isLoading = false
            this.noMoreData = noMoreData
            refreshFooter?.view?.visibility = GONE
        }, delayed.toLong())
        return this
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val view = content ?: return false
                if (dy > touchSlop && enableRefresh && !view.canScrollVertically(-1)) return true
                if (dy < -touchSlop && enableLoadMore && !view.canScrollVertically(1)) return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val dy = event.y - downY
            if (dy > touchSlop) autoRefresh() else if (dy < -touchSlop) autoLoadMore()
        }
        return true
    }
}
