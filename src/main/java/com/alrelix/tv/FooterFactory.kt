package com.alrelix.tv

import android.content.Context
import android.widget.TextView
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import f.j.a.b.e.a
import f.j.a.b.e.j_2
import org.jetbrains.anko.dip

object FooterFactory : a {
    override fun a(context: Context, layout: j_2): ClassicsFooter {
        val footer = ClassicsFooter(context)
        footer.n(10f)
        // Padding goes on the right and bottom only, scaled to the footer's density.
        footer.setPadding(0, 0, footer.context.dip(12), footer.context.dip(12))
        // If the title view is not found, text size stays unchanged.
        footer.findViewById<TextView?>(R.id.srl_classics_title)?.apply {
            setTextSize(14f)
        }
        return footer
    }
}
