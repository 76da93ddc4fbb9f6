/*
 * Builds a screen with a tab strip in a toolbar-height bar above a horizontal pager that fills the
 * remaining space. The ui builder assigns the tab and pager fields, and uiCreated then reads both,
 * so the builder has to run first. Tab titles come from a string array resource. That same list
 * both labels the tabs and sets how many pages are made. Each page gets a fragment from a factory
 * that picks its type by index.
 */
package com.alrelix.tv.appear.fragment.information

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.flyco.tablayout.CommonTabLayout
import com.alrelix.tv.R
import com.alrelix.tv.support.MtaFragment
import com.alrelix.tv.support.toolbarHeight
import com.alrelix.view.anko.optimizeRecyclerViewPager
import com.alrelix.view.pager.ViewPagerBinder
import com.alrelix.view.color
import com.alrelix.view.component.recycler.adapter.TitleTab
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class InformationFragment : MtaFragment() {

    /**
     * Assigned only inside ui(); reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabs: CommonTabLayout

    lateinit var informationPages: RecyclerViewPager

    override fun AnkoContext<Context>.ui(): View {
        return verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            frameLayout {
                backgroundColorResource = R.color.primary

                tabs = include<CommonTabLayout>(R.layout.empty_layout) {
                    textsize = 16F
                    textSelectColor = color(R.color.tripleText)
                    textUnselectColor = color(R.color.whiteText)
                    indicatorColor = color(R.color.tripleText)
                    indicatorHeight = 3F
                    indicatorWidth = 18F
                    indicatorCornerRadius = 3F
                }.lparams(matchParent, dip(34)) {
                    gravity = Gravity.CENTER
                    bottomMargin = dip(4)
                }
            }.lparams(matchParent, toolbarHeight())

            // The horizontal LinearLayoutManager lays the pages out side by side, one per tab.
            informationPages = optimizeRecyclerViewPager {
                triggerOffset = 0.3F
                isSinglePageFling = true
                setHasFixedSize(true)
                clipToPadding = false
                scrollAble = false
                layoutManager = LinearLayoutManager(this@ui.ctx, OrientationHelper.HORIZONTAL, false)
            }.lparams(matchParent, matchParent)

        }
    }

    override fun uiCreated() {
        super.uiCreated()
        // The tabs and the page fragments are both driven by tabsData, so titles and pages line up
        // by position.
        ViewPagerBinder.bind(informationPages, tabs, tabsData)
        createPages()
    }

    // The first three tabs are list pages, the rest are playlist pages
    fun createPages() {
        // With five titles, indices 0, 1 and 2 get list fragments carrying "index" 0, 1 and 2, and
        // indices 3 and 4 get playlist fragments with no arguments.
        ViewPagerBinder.bindFragments(informationPages, childFragmentManager, *tabsData.toTypedArray()).setFragmentFactory { fragmentIndex ->
            if (fragmentIndex < 3) InformationListFragment().apply { arguments = Bundle().apply { putInt("index", fragmentIndex) } }
            else InformationPlaylistFragment()
        }
    }


    /**
     * Loaded on first use, which needs the fragment attached so resources can be read; the first
     * read shown is in uiCreated.
     */
    val tabsData by lazy { resources.getStringArray(R.array.information_tabs).mapTo(arrayListOf()) { TitleTab(it) } }

}
