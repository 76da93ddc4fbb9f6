/*
 * Shows downloads in two tabs, each a DownloadFragment created on demand by the pager and
 * registered in fragments and downloadObservable under its tab index. On UI creation it binds two
 * receivers for DownloadService results: task results go to TaskUpdateHandler, and program info is
 * stored in allPrograms and split into finished and unfinished lists pushed to every registered
 * observer. Program info is requested once, then task info is polled every second on a timer that
 * onDestroy cancels. Edit mode, select-all and the delete count are delegated properties, and the
 * bottom bar's delete is forwarded to the fragment of the current tab.
 */
package com.alrelix.tv.appear.activity.download

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.alrelix.rely.bindReceiver
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.activity.personal.DataEditObserver
import com.alrelix.tv.appear.fragment.DownloadFragment
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.DownloadService
import com.alrelix.tv.service.queryDownloadInfo
import com.alrelix.tv.service.queryDownloadTask
import com.alrelix.view.component.recycler.adapter.FragmentAdapter
import com.alrelix.view.component.recycler.adapter.TitleTab
import android.content.Context
import androidx.core.content.ContextCompat
import com.alrelix.tv.appear.view.indicator.DefaultCommonNavigator
import com.alrelix.tv.appear.view.indicator.DefaultPagerTitleView
import com.alrelix.view.anko.setupTab
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import java.util.TimerTask

/** The download manager: a tab of programmes and a tab of short videos, with edit mode. */
class DownloadActivity : CommonActivity() {

    /** A page told of the service's lists of downloaded and downloading items. */
    interface DownloadObserver {
        /**
         * Receives every program with at least one finished resource.
         */
        fun downloadedData(data: List<DProgram>)
        /**
         * Receives every program with at least one unfinished resource; a program can reach both
         * lists.
         */
        fun downloading(data: List<DProgram>)
        fun notifyDResource(data: List<DResource>)
    }

    override val pageName: String get() = "Download"

    /**
     * Fragments by tab index, filled by the pager's fragment factory as each page is created, so a
     * page not yet created has no entry.
     */
    val fragments = FragmentsFactory()
    /**
     * Observers by tab index, the same fragments as above; every one is told when program info
     * arrives.
     */
    val downloadObservable = DownloadObservableFactory()
    val allPrograms = AllProgramsFactory()
    private val menus = MenusFactory()
    /**
     * Drives the once-a-second task query; cancelled in onDestroy.
     */
    private val timer = TimerFactory()

    var totalProgress = 0L
    var selectedProgress = 0L

    lateinit var tabLayout: MagicIndicator
    private lateinit var pager: ViewPager2

    /** Index of the tab (and page) shown. */
    val currentTab: Int get() = pager.currentItem

    /** The tabs: one title of [menus] each; a tap leaves edit mode and shows its page. */
    private val tabNavigator = object : DefaultCommonNavigator<TitleTab>() {
        override fun getCount() = menus.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView = DefaultPagerTitleView(context).apply {
            text = menus[index].title
            normalColor = ContextCompat.getColor(context, R.color.blackSubtitle)
            selectedColor = ContextCompat.getColor(context, R.color.bassText)
            setOnClickListener {
                editMode = false
                pager.currentItem = index
            }
        }
    }
    lateinit var bottomBar: LinearLayout
    lateinit var selectAllView: TextView
    lateinit var deleteView: TextView

    /**
     * Each assignment goes through EditModeObserver built with this activity; the header's right
     * view and any tab tap set it.
     */
    var editMode: Boolean by EditModeObserver(false, this)
    /**
     * Toggled by the select-all view; each assignment goes through SelectAllObserver.
     */
    var allCheck: Boolean by SelectAllObserver(false, this)
    /**
     * Set through updateDeleteCount; each assignment goes through DeleteCountObserver.
     */
    var chooseCount: Int by DeleteCountObserver(0, this)

    val isEditing: Boolean get() = editMode

    fun updateDeleteCount(count: Int) {
        chooseCount = count
    }

    override fun _ConstraintLayout.ui() {
        // The titles must be in menus before the navigator and the FragmentAdapter below are set
        // up, since getCount reads menus.size and the adapter is given menus.
        menus.add(TitleTab(getString(R.string.download_tab_program)))
        menus.add(TitleTab(getString(R.string.download_tab_short)))
        tabLayout = ankoView({ MagicIndicator(it) }, 0) {
            id = R.id.tabsId
            navigator = CommonNavigator(context).apply { adapter = tabNavigator }
        }.lparams(matchConstraint, dip(44)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.headerId
        }
        bottomBar = linearLayout {
            // A generated id is needed because the pager's bottom constraint refers to
            // bottomBar.id.
            id = View.generateViewId()
            backgroundColorResource = R.color.white
            visibility = View.GONE
            selectAllView = textView(R.string.choose_all) {
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                setOnClickListener { allCheck = !allCheck }
            }.lparams(0, matchParent, 1f)
            deleteView = textView(R.string.delete) {
                gravity = Gravity.CENTER
                textColorResource = R.color.primary
                // Forwards delete to the current tab's fragment; if that page was never created
                // there is no entry and nothing happens.
                setOnClickListener { fragments[currentTab]?.notifyDataDelete() }
            }.lparams(0, matchParent, 1f)
        }.lparams(matchConstraint, dip(49)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        pager = ankoView({ ViewPager2(it) }, 0) {
            id = R.id.viewPagerId
            isUserInputEnabled = false
            adapter = FragmentAdapter(this@DownloadActivity, menus).setFragmentFactory { index ->
                DownloadFragment().apply {
                    // The tab index becomes the type argument: 0 for the programme tab and 1 for
                    // short videos, following the order menus were filled.
                    arguments = Bundle().apply { putInt("type", index) }
                    // Each created fragment registers itself in both maps under its index,
                    // replacing any earlier fragment for that tab.
                    fragments[index] = this
                    downloadObservable[index] = this
                }
            }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.tabsId
            bottomToTop = bottomBar.id
        }
        pager.setupTab(tabLayout)
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.my_download)
        header.right = getString(R.string.edit)
        // Each tap flips editMode, so the same view both enters and leaves edit mode.
        header.rightView.setOnClickListener { editMode = !editMode }
        header.onLeftClick(HeaderBackClick(this))
        val updateTasks = TaskUpdateHandler(this)
        bindReceiver(DownloadService.QUERY_TASK_RESULT) { intent ->
            updateTasks(intent?.getParcelableArrayListExtra<DResource>(DownloadService.I_DTASKS) ?: arrayListOf())
        }
        bindReceiver(DownloadService.QUERY_INFO_RESULT) { intent ->
            val programs = intent?.getParcelableArrayListExtra<DProgram>(DownloadService.I_DPROGRAMS) ?: arrayListOf()
            // allPrograms is replaced whole on each result, not merged.
            allPrograms.clear()
            allPrograms.addAll(programs)
            // Finished means total above 0 with progress equal to total; unfinished means total 0
            // or progress below total. A program with one resource at 100 of 100 and another at 0
            // of 0 lands in both lists.
            val done = programs.filter { p -> p.resources.any { it.total > 0L && it.progress == it.total } }
            val running = programs.filter { p -> p.resources.any { it.total == 0L || it.progress < it.total } }
            downloadObservable.values.forEach {
                it.downloadedData(done)
                it.downloading(running)
            }
        }
        // Program info is requested once here; only the task query repeats.
        queryDownloadInfo()
        timer.schedule(object : TimerTask() {
            // First runs after 1000 ms, then every 1000 ms; its results come back through the
            // QUERY_TASK_RESULT receiver.
            override fun run() = queryDownloadTask()
        }, 1000L, 1000L)
    }

    override fun onDestroy() {
        // Stops the polling before the activity is torn down.
        timer.cancel()
        super.onDestroy()
    }
}
