/*
 * Side menu of the full-screen player with a collect check box and download, feedback and report
 * entries. One listener forwards whichever view was tapped to the item-click callback, and the
 * caller tells them apart by id.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** Side menu of the full-screen player: collect (a check box), download, feedback and report, each reported by its id. */
class PlayerMenuDialog(context: Context) : AnkoDialog(context) {
    private var onItemClick: ((View) -> Unit)? = null

    fun setOnItemClick(block: (View) -> Unit) {
        onItemClick = block
    }

    override fun AnkoContext<Context>.createView() {
        // Shared by all four items. Android toggles the check box before the listener runs, so the
        // callback can read the new checked state.
        val click = View.OnClickListener { onItemClick?.invoke(it) }
        verticalLayout {
            setBackgroundColor(0xCC000000.toInt())
            gravity = Gravity.CENTER
            checkBox { setText(R.string.collect); id = R.id.collectionId; textColor = Color.WHITE; setOnClickListener(click) }
            for ((itemId, label) in listOf(R.id.downloadId to R.string.download, R.id.feedbackId to R.string.feedback_lab,
                    R.id.reportId to R.string.report)) textView(label) {
                id = itemId
                textColor = Color.WHITE
                textSize = 15f
                // 12dp above and below gives each text entry a taller touch area.
                setPadding(0, dip(12), 0, dip(12))
                setOnClickListener(click)
            }
        }.layoutParams = ViewGroup.LayoutParams(dip(200), matchParent)
        window?.apply {
            setGravity(Gravity.END)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
}
