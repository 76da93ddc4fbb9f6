/*
 * Builds the home screen: a 44dp bar holding the tab indicator and a search button, and below it a
 * ViewPager2 tied to the indicator by setupTab. Categories come either from the companion cache,
 * which showCategories can fill before this fragment exists, or from retry(), which requests them
 * and shows the error cover on failure or on an empty list. Both paths hand the list to
 * CategoriesResultHandler. The companion keeps only a weak reference to the live fragment, so
 * later pushes reach it without keeping it alive.
 */
package com.alrelix.tv.appear.fragment

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.search
import api.ProgramApi
import com.alrelix.tv.model.entity.Category
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.support.MtaFragment
import com.alrelix.view.anko.setupTab
import com.alrelix.view.anko.viewPager2
import java.lang.ref.WeakReference
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout

class HomeFragment : MtaFragment() {

    val tabsData = TabsDataFactory()

    val recycledViewPool = RecycledViewPoolFactory()

    val programService: ProgramApi by lazy { ProgramServiceFactory() }

    lateinit var pager: ViewPager2

    lateinit var indicator: MagicIndicator

    private lateinit var content: FrameLayout

    private val errorNetCover by lazy { ErrorNetCoverFactory(this)() }

    override fun AnkoContext<Context>.ui(): View = verticalLayout {
        frameLayout {
            backgroundColorResource = R.color.white
            // The indicator stops 44dp short of the end, leaving room for the 44dp search button
            // placed at END.
            indicator = ankoView({ MagicIndicator(it) }, 0) {
                navigator = CommonNavigator(context).apply { adapter = TabNavigator(this, this@HomeFragment) }
            }.lparams(matchParent, dip(44)) { rightMargin = dip(44) }
            imageView(R.drawable.ic_home_icon_search) {
                id = R.id.searchButtonId
                padding = dip(12)
                setOnClickListener { context.search(1) }
            }.lparams(dip(44), dip(44)) { gravity = Gravity.END }
        }.lparams(matchParent, dip(44))
        // Height 0 with weight 1 lets the pager area take all the height left under the bar.
        content = frameLayout {
            pager = viewPager2 { offscreenPageLimit = 1 }.lparams(matchParent, matchParent)
        }.lparams(matchParent, 0, 1f)
    }

    override fun uiCreated() {
        super.uiCreated()
        pager.setupTab(indicator)
        // Attached to content, so the error cover hides only the pager area and the tab bar stays
        // visible.
        errorNetCover.attachTo(content)
        // Set before the cache is read, so a showCategories call from now on reaches this
        // fragment.
        current = WeakReference(this)
        val preloaded = categories
        if (preloaded.isNullOrEmpty()) retry() else CategoriesResultHandler(this)(preloaded)
    }

    fun retry() {
        chain { requestCategories(this@HomeFragment) }.end { tribute ->
            val data = tribute?.data?.value
            // Success needs both the flag and a non-empty list; only then is the cache replaced.
            if (tribute?.success == true && !data.isNullOrEmpty()) {
                errorNetCover.hide()
                categories = data
                CategoriesResultHandler(this@HomeFragment)(data)
            } else errorNetCover.show()
        }.onFailure { _, _ -> errorNetCover.show() }.call(mainDispatcher())
    }

    companion object {
        private var current: WeakReference<HomeFragment>? = null
        private var categories: List<Category>? = null
        private var channels: List<Navigation>? = null

        // Navigations of the first channel, preloaded by StartActivity
        fun getCollection(): List<Navigation>? = channels

        fun showCategories(list: List<Category>) {
            categories = list
            // With no live fragment, the list just waits in categories for the next uiCreated.
            current?.get()?.let { launchOnMain { CategoriesResultHandler(it)(list) } }
        }

        fun showChannels(list: List<Navigation>) {
            channels = list
        }
    }
}
