/*
 * Lays out a frame where the cover, the title and a 2dp progress bar overlap through fixed top
 * margins, with a menu icon at the top end. Three stacked text rows lie over the cover as a menu;
 * they start hidden, and setShowMenu shows or hides all of them together.
 */
package com.alrelix.tv.appear.fragment.found

import android.content.Context
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.view.visible
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/** A related-programme card of the found feed; its menu offers to-be-seen, play now, and close. */
class AboutProgramItemView(context: Context) : _FrameLayout(context) {
    val cover: SimpleDraweeView
    val title: TextView
    val progress: ProgressBar
    private val menuItems: List<TextView>

    init {
        cover = ankoView({ SimpleDraweeView(it) }, 0) {}.lparams(matchParent, dip(83))
        title = textView {
            textSize = 13f
            maxLines = 1
            textColorResource = R.color.bassText
        }.lparams(matchParent, wrapContent) { topMargin = dip(87) }
        // A top margin of 81dp plus a height of 2dp ends at 83dp, the cover's bottom edge, so the
        // bar lies on the cover; the title starts at 87dp, 4dp below it.
        progress = ankoView({ ProgressBar(it, null, android.R.attr.progressBarStyleHorizontal) }, 0) {}
            .lparams(matchParent, dip(2)) { topMargin = dip(81) }
        imageView(R.drawable.ic_menu_small) { id = R.id.menuId }.lparams { gravity = Gravity.END }
        menuItems = listOf(R.id.addId to R.string.tobe_seen, R.id.downloadId to R.string.play_now, R.id.viewId to R.string.cancel)
            .mapIndexed { i, (itemId, text) ->
                textView(text) {
                    id = itemId
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColorResource = R.color.white
                    backgroundColor = 0xCC000000.toInt()
                }.lparams(matchParent, dip(28)) { topMargin = dip(28 * i) }
            }
        setShowMenu(false)
    }

    fun setShowMenu(show: Boolean) = menuItems.forEach { it.visible(show) }
}
