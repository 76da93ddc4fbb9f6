/*
 * Builds the default load-more footer for SmartRefreshLayout: a ClassicsFooter with a smaller
 * drawable, right and bottom padding, and a 14sp title.
 */
package com.alrelix.tv

import android.content.Context
import android.widget.TextView
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.jetbrains.anko.dip

object FooterFactory : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
        val footer = ClassicsFooter(context)
        footer.setDrawableSize(10f)
        // Padding order is left, top, right, bottom, so only the right and bottom edges get 12dp.
        footer.setPadding(0, 0, footer.context.dip(12), footer.context.dip(12))
        // The nullable lookup skips the resize if the title view is absent.
        footer.findViewById<TextView?>(R.id.srl_classics_title)?.apply {
            setTextSize(14f)
        }
        return footer
    }
}
