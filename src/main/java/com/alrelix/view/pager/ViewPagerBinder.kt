package com.alrelix.view.pager

import androidx.fragment.app.FragmentManager
import com.alrelix.view.component.recycler.adapter.FragmentPagerRecyclerAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager

/** Ties a CommonTabLayout to a RecyclerViewPager. */
object ViewPagerBinder {
    /** Shows [titles] on [tabs]; a tapped tab scrolls [pager] to its page and a settled page selects its tab. */
    fun bind(pager: RecyclerViewPager, tabs: CommonTabLayout, titles: List<CustomTabEntity>) {
        if (titles.isNotEmpty()) tabs.setTabData(ArrayList(titles))
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) = pager.smoothScrollToPosition(position)

            override fun onTabReselect(position: Int) {}
        })
        pager.addOnPageChangedListener(object : RecyclerViewPager.OnPageChangedListener {
            override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
                tabs.currentTab = newPosition
            }
        })
    }

    /** Gives [pager] one fragment page per element of [pages]; set the fragments with setFragmentFactory. */
    fun <P> bindFragments(pager: RecyclerViewPager, fm: FragmentManager, vararg pages: P) =
        FragmentPagerRecyclerAdapter(fm, pages.toList()).also { pager.adapter = it }
}
