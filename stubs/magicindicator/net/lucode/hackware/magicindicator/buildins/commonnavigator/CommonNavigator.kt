// Stands in for MagicIndicator (not served by Maven Central): a scrollable row of the adapter's title views; the pager's page marks one selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : HorizontalScrollView(context), IPagerNavigator {
    private val titles = LinearLayout(context)
    private val content = FrameLayout(context)
    private var indicator: IPagerIndicator? = null
    private var selected = 0

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        isHorizontalScrollBarEnabled = false
        content.addView(titles, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        isFillViewport = true
    }

    override fun notifyDataSetChanged() {
        titles.removeAllViews()
        (indicator as? View)?.let { content.removeView(it) }
        val adapter = adapter ?: return
        indicator = adapter.getIndicator(context)?.also {
            if (it is View) content.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (i in 0 until adapter.getCount()) {
            titles.addView(adapter.getTitleView(context, i) as View,
                    LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        onPageSelected(selected.coerceAtMost(titles.childCount - 1).coerceAtLeast(0))
    }

    override fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until titles.childCount) {
            val title = titles.getChildAt(i) as IPagerTitleView
            if (i == position) title.onSelected(i, titles.childCount) else title.onDeselected(i, titles.childCount)
        }
        indicator?.onPageSelected(position)
        titles.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        indicator?.onPositionDataProvide((0 until titles.childCount).map {
            titles.getChildAt(it).run { Rect(left, top, right, bottom) }
        })
        indicator?.onPageSelected(selected)
    }

    /**
     * Ignores the swipe, unlike the library's navigator, which moves its indicator and titles with
     * the page offset; here they change only on onPageSelected.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * The scroll state is dropped too, where the library passes it on to its indicator.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onAttachToMagicIndicator() = notifyDataSetChanged()

    override fun onDetachFromMagicIndicator() {}
}
