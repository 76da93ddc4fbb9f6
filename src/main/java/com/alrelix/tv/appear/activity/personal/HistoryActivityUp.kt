/*
 * Shows the play history screen: a header, a two-entry tab strip, a horizontally paged set of
 * history pages and a bottom bar for editing. The pager adapter builds each page on demand and
 * records it in a position-keyed map. The activity reaches pages only through that map, so a page
 * not yet built counts as holding zero items. Edit mode is toggled from the header and sent to
 * every recorded page, while select-all and delete go only to the page under the current tab. The
 * chosen count, the select-all flag and the two bar labels are kept in step by setters and
 * observers that call one another.
 */
package com.alrelix.tv.appear.activity.personal

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alrelix.tv.R
import com.alrelix.tv.appear.fragment.HistoryFragment
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.IdView

import com.alrelix.view.anko.optimizeRecyclerViewPager
import com.alrelix.view.color
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.recycler.adapter.FragmentPagerRecyclerAdapter
import com.alrelix.view.component.recycler.adapter.TitleTab
import com.alrelix.view.pager.ViewPagerBinder
import com.alrelix.view.visible
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import kotlin.properties.Delegates

class HistoryActivityUp : MtaActivity() {
    private val menus by lazy { arrayListOf(TitleTab(getString(R.string.download_tab_program)), TitleTab(getString(R.string.download_tab_short))) }
    /**
     * Filled only by the fragment factory as the adapter creates pages, keyed by page position and
     * looked up with the tab strip's current index; no entry is removed here.
     */
    private val fragments by lazy { HashMap<Int, DataEditObserver>() }
    // Toggling select-all is forwarded to the current page and resets the chosen count; a value
    // that the page's choice already shows changes nothing
    private var allCheck: Boolean = false
        set(value) {
            // Ends the round trip with the chooseCount observer: setting true makes chooseCount
            // equal historyNum, whose observer sets allCheck true again, and this check then
            // returns at once.
            if (field == value && chooseCount == (if (value) historyNum else 0)) return
            fragments[tabs.currentTab]?.notifyDataAllCheck(value)
            field = value
            chooseCount = if (field) historyNum else 0
        }
    /**
     * Runs on each toggle from the header's right button; every recorded page is told, not only
     * the current one.
     */
    private var editMode by Delegates.observable(false) { _, _: Boolean, v: Boolean ->
        header?.right = getString(if (v) R.string.cancel else R.string.edit)
        editLayout.visible = v
        fragments.values.forEach { it.notifyDataEdit(v) }
    }
    /**
     * Example: with 5 items on the current page and 3 chosen, the delete label gets 3 appended and
     * the choose button offers select-all; at 5 the flag is set and the button offers to clear.
     */
    private var chooseCount by Delegates.observable(0) { _, _, v ->
        deleteButton.text = getString(R.string.delete) + if (v > 0) "$v" else ""
        chooseButton.text = if (v == historyNum) {
            allCheck = true
            getString(R.string.all_not_choose)
        } else getString(R.string.choose_all)
    }
    private val header by IdView<HeaderView>(R.id.headerId, this)
    private val tabs by IdView<CommonTabLayout>(R.id.tabsId, this)
    private lateinit var viewPager: RecyclerViewPager
    private lateinit var editLayout: View
    private lateinit var chooseButton: TextView
    private lateinit var deleteButton: TextView
    override fun onClickView(v: View) {
        when (v.id) {
            // With 3 of 5 chosen this sets allCheck true and the count becomes 5; with 5 of 5 it
            // sets false and the count drops to 0.
            R.id.chooseButtonId -> allCheck = chooseCount != historyNum
            // Deletion is left to the page; nothing here changes chooseCount.
            R.id.deleteButtonId -> fragments[tabs.currentTab]?.notifyDataDelete()
        }
    }

    /**
     * Item total of the page under the current tab, or 0 while that page has not been created.
     */
    private val historyNum: Int
        get() = fragments[tabs.currentTab]?.dataSum ?: 0

    override fun setupTabs() {
        ViewPagerBinder.bind(viewPager, tabs, menus)
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(i: Int) {
                viewPager.smoothScrollToPosition(i)
                // The count is reloaded from the chosen total of the page at the tab strip's
                // current index, so the bar labels follow that page.
                chooseCount = fragments[tabs.currentTab]?.dataCheckSum ?: 0
            }

            override fun onTabReselect(i: Int) {
            }

        })
    }

    @SuppressLint("")
    override fun AnkoContext<Activity>.ui(): View = with(this) {
        verticalLayout {
            header {
                backgroundColorResource = R.color.primary
                title = getString(R.string.play_history)
                right = getString(R.string.edit)
                onRightClick { editMode = !editMode }
            }.lparams(width = matchParent, height = headerHeight())

            // The inflated layout's root is cast to CommonTabLayout, so it must be one; the id set
            // below is what the tabs property looks up.
            ankoView({ LayoutInflater.from(it).inflate(R.layout.empty_layout, null) as CommonTabLayout }, 0) {
                id = R.id.tabsId
                textsize = 14f
                isTabSpaceEqual = true
                textSelectColor = color(R.color.tripleText)
                textUnselectColor = color(R.color.blackSubtitle)
                tabPadding = 16f
                verticalPadding = dip(4)
            }.lparams(width = matchParent, height = dip(48))

            view { backgroundColor = color(0xFFE3E3E3) }.lparams(width = matchParent, height = dip(1))

            // Height 0 with weight 1 lets the pager take all space left between the tab strip and
            // the bottom bar.
            optimizeRecyclerViewPager {
                triggerOffset = 0.25f
                isSinglePageFling = true
                flingFactor = 0.01f
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                adapter = FragmentPagerRecyclerAdapter(supportFragmentManager, menus).setFragmentFactory { postion ->
                    HistoryFragment().also { fragment -> fragments[postion] = fragment
                        // the first page lists type 0, every other page type 1
                        Bundle().also { extras -> extras.putInt("type", if (postion == 0) 0 else 1)
                            fragment.arguments = extras } }
                }
                // setupTabs reads this lateinit field, so it can run only after this layout has
                // been built.
                viewPager = this
            }.lparams(width = matchParent, height = 0) { weight = 1f }

            view { backgroundColor = 0xFFE3E3E3.toInt() }.lparams(width = matchParent, height = dip(1))

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                // Hidden until edit mode turns on; the editMode observer shows and hides it
                // through editLayout.
                visibility = View.GONE
                editLayout = this
                textView {
                    // onClickView matches on this id to choose the select-all action.
                    id = R.id.chooseButtonId
                    gravity = Gravity.CENTER
                    textColorResource = R.color.bassText
                    textSize = 15f
                    text = getString(R.string.choose_all)
                    chooseButton = this
                    registerClick()
                }.lparams(width = 0, height = matchParent) { weight = 1f }
                view { backgroundColor = 0xFFE3E3E3.toInt() }.lparams(width =  dip(1), height = dip(37))
                textView {
                    // onClickView matches on this id to send a delete to the current page.
                    id = R.id.deleteButtonId
                    gravity = Gravity.CENTER
                    textColorResource = R.color.tripleText
                    textSize = 15f
                    text = getString(R.string.delete)
                    deleteButton = this
                    registerClick()
                }.lparams(width = 0, height = matchParent) { weight = 1f }
            }.lparams(width = matchParent, height = dip(53))
        }
    }
}
