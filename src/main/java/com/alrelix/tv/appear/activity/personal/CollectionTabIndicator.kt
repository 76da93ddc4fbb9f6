/*
 * Supplies the pager's tab indicator, which is the default navigator's indicator with a 16 dp
 * yOffset.
 */
package com.alrelix.tv.appear.activity.personal

import android.content.Context
import com.alrelix.tv.appear.view.indicator.DefaultCommonNavigator
import com.alrelix.tv.appear.view.indicator.DefaultPageIndicatorView
import org.jetbrains.anko.dip

private object CollectionTabIndicator : (Context) -> DefaultPageIndicatorView {
    /**
     * dip scales 16 by the view's screen density.
     */
    override fun invoke(context: Context): DefaultPageIndicatorView =
        DefaultCommonNavigator.createIndicatorView(context).apply { yOffset = this.context.dip(16) }
}
