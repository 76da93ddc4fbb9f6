/*
 * Supplies the tab titles for the home fragment's indicator. Count and names are read live from
 * the fragment's shared tab list, so they follow its current contents. Each title switches between
 * a normal and a selected color and, when clicked, moves the pager to its tab.
 */
package com.alrelix.tv.appear.fragment

import android.content.Context
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.indicator.DefaultCommonNavigator
import com.alrelix.tv.appear.view.indicator.ScaleTransitionPagerTitleView
import app.ui.text.medium
import com.alrelix.tv.model.entity.Category
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding

class TabNavigator(
    private val navigator: CommonNavigator,
    private val fragment: HomeFragment
) : DefaultCommonNavigator<Category>() {
    override fun getCount() = fragment.tabsData.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            text = fragment.tabsData[index].name
            textSize = 18.0f
            horizontalPadding = navigator.context.dip(10)
            medium()
            setNormalColor(ContextCompat.getColor(navigator.context, R.color.blackSubtitle))
            setSelectedColor(ContextCompat.getColor(navigator.context, R.color.bassText))
            setOnClickListener {
                // Smooth scrolling is used only when the target is at most two pages away; for
                // example, from page 1, tab 3 animates but tab 4 jumps directly.
                fragment.pager.setCurrentItem(
                    index,
                    Math.abs(fragment.pager.currentItem - index) <= 2
                )
            }
        }
    }
}
