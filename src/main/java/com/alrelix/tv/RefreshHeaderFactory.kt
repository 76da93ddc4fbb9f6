/*
 * Supplies SmartRefreshLayout's default pull-to-refresh header, which is the app's refreshHeader
 * view painted with the primary colour.
 */
package com.alrelix.tv

import android.content.Context
import com.alrelix.tv.support.refreshHeader
import com.alrelix.view.component.refresh._RefreshHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.jetbrains.anko.backgroundColorResource

object RefreshHeaderFactory : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): _RefreshHeader {
        val header = refreshHeader(context)
        // The colour is set on each new instance, so every refresh layout gets its own header with
        // the primary background.
        header.backgroundColorResource = R.color.primary
        return header
    }
}
