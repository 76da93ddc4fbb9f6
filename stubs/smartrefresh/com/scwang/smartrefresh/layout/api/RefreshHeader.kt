// Stands in for SmartRefreshLayout 1.x (not served by Maven Central): header/footer views and their default creators.
package com.scwang.smartrefresh.layout.api

import android.content.Context
import android.view.View

interface RefreshHeader {
    val view: View
}

interface RefreshFooter {
    val view: View
}

interface DefaultRefreshHeaderCreator {
    fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader
}

interface DefaultRefreshFooterCreator {
    fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter
}
