/*
 * Creates the default page indicator view for a context and shifts it vertically by 10 dp,
 * converted to pixels for that context's density.
 */
package com.alrelix.tv.appear.fragment

import android.content.Context
import com.alrelix.tv.appear.view.indicator.DefaultCommonNavigator
import com.alrelix.tv.appear.view.indicator.DefaultPageIndicatorView
import org.jetbrains.anko.dip

object PageIndicatorFactory : (Context) -> DefaultPageIndicatorView {
    override fun invoke(it: Context) = DefaultCommonNavigator.createIndicatorView(it).apply {
        yOffset = context.dip(10)
    }
}
