package com.alrelix.view.component.recycler.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages of a RecyclerViewPager, one per element of [pages]: a fragment from the fragment factory (put in
 * the page when it comes on screen) or a view from the page factory (built once per page).
 */
class FragmentPagerRecyclerAdapter<P>(private val fm: FragmentManager, private val pages: List<P>) :
    RecyclerView.Adapter<FragmentPagerRecyclerAdapter.Holder>() {
    class Holder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    private var fragmentFactory: ((index: Int) -> Fragment)? = null
    private var pageFactory: ((index: Int) -> View)? = null
    private val views = SparseArray<View>()

    fun setFragmentFactory(block: (index: Int) -> Fragment) = apply { fragmentFactory = block; notifyDataSetChanged() }

    fun setPageFactory(block: (index: Int) -> View) = apply { pageFactory = block; notifyDataSetChanged() }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(FrameLayout(parent.context).apply {
        id = View.generateViewId()
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val factory = pageFactory ?: return
        val view = views[position] ?: factory(position).also { views.put(position, it) }
        holder.container.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        holder.container.addView(view, MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        val factory = fragmentFactory ?: return
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val tag = "page:$position"
        val current = fm.findFragmentByTag(tag)
        if (current != null && current.view?.parent === holder.container) return
        val transaction = fm.beginTransaction()
        // A recycled page may still hold another page's fragment, and this page's fragment may sit in an old one.
        fm.fragments.filter { it.view?.parent === holder.container || it === current }.forEach { transaction.remove(it) }
        transaction.add(holder.container.id, factory(position), tag).commitNowAllowingStateLoss()
    }
}
