package com.alrelix.tv

import android.content.Context
import com.alrelix.tv.support.refreshHeader
import com.alrelix.view.component.refresh._RefreshHeader
import f.j.a.b.e.b
import f.j.a.b.e.j_2
import org.jetbrains.anko.backgroundColorResource

object RefreshHeaderFactory : b {
    override fun a(context: Context, layout: j_2): _RefreshHeader {
        val header = refreshHeader(context)
        // Every header gets the primary color as background; the layout argument is not used.
        header.backgroundColorResource = R.color.primary
        return header
    }
}
