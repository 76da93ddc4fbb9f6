package com.alrelix.tv.appear.view.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

// The tab adapter of a CommonNavigator whose tabs stand for items of type T; the selected tab is underlined
abstract class DefaultCommonNavigator<T> : CommonNavigatorAdapter() {
    override fun getIndicator(context: Context): DefaultPageIndicatorView = createIndicatorView(context)

    companion object {
        fun createIndicatorView(context: Context) = DefaultPageIndicatorView(context)
    }
}
