/*
 * Builds a full-screen status view with Anko from a loading indicator, an empty-content page and a
 * network-failure page. They are added in that order as match-parent children of one FrameLayout,
 * so they overlap, and the later pages are drawn on top. Only the failure page reacts to clicks;
 * it passes the clicked view to failClick, which the owner assigns after construction.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.loading.NormalLoading
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ResponseView(context: Context) : _FrameLayout(context) {
    /**
     * Null until the owner sets it; a click on the failure page while it is null does nothing
     * because of the safe call.
     */
    var failClick: ((View) -> Unit)? = null

    init {
        val loading=customView<NormalLoading> {}
        // These are FrameLayout parameters from _FrameLayout, so each of the three pages fills the
        // whole view.
        loading.lparams(matchParent, matchParent)

        // Empty-content page
        linearLayout {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            imageView {
                imageResource = R.mipmap.empty_page
            }.lparams(dip(204), dip(128))

            textView("当前页面空空如也") {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                textSize = 14f
            }.lparams(dip(204), dip(20)) {
                topMargin = dip(28)
            }
        }.lparams(matchParent, matchParent)

        // Network failure page; a click is passed on to failClick
        linearLayout {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            imageView {
            }.lparams(wrapContent, wrapContent)
            textView("网络好像走丢了，点击率性") {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                textSize = 14f
            }.lparams(dip(204), dip(20)) {
                topMargin = dip(28)
            }
        }.lparams(matchParent, matchParent).setOnClickListener {
            failClick?.invoke(it)
        }
    }
}
