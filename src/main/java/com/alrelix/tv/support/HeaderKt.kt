package com.alrelix.tv.support

import android.content.Context
import android.view.ViewManager
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.header.StatusBarView
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip

/** The title bar of a screen (id R.id.headerId, which the screens lay their content below). */
fun ViewManager.header(init: HeaderView.() -> Unit = {}): HeaderView =
    ankoView({ HeaderView(it).apply { id = com.alrelix.tv.R.id.headerId } }, 0, init)

/** Height of the title bar, with the status bar it lies under when immersive. */
fun Context.headerHeight(): Int = dip(48) + StatusBarView.statusBarHeight(this)

fun refreshFooterFor(context: Context) = ClassicsFooter(context)
