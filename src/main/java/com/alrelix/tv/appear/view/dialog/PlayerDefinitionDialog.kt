/*
 * Side panel of the full-screen player listing the episode's definitions. setData rebuilds the
 * list each call, highest definition first, colours the current one and shows the panel. A tap
 * closes the panel and reports the display value only when it differs from the current one.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.ResourceData
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** Side panel of the full-screen player listing the episode's definitions; the current one is marked. */
class PlayerDefinitionDialog(context: Context) : AnkoDialog(context) {
    private lateinit var list: LinearLayout
    private var onSelected: ((String) -> Unit)? = null

    fun setOnDefinitionSelected(block: (display: String) -> Unit) {
        onSelected = block
    }

    override fun AnkoContext<Context>.createView() {
        list = verticalLayout {
            setBackgroundColor(0xCC000000.toInt())
            gravity = Gravity.CENTER
        }
        list.layoutParams = ViewGroup.LayoutParams(dip(200), matchParent)
        window?.apply {
            setGravity(Gravity.END)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /** Lists [items] with [current] marked, and shows the panel; a tap on another one reports it and closes. */
    fun setData(current: String?, items: List<ResourceData>) {
        // list is only assigned in createView, so initView runs before list is touched.
        initView()
        // Drops the rows from the previous call so entries never repeat.
        list.removeAllViews()
        // The label is the item's display name or, failing that, its display value with a P, for
        // example "720P".
        for (item in items.sortedByDescending { it.definition }) list.textView(item.displayName ?: "${item.display}P") {
            gravity = Gravity.CENTER
            textSize = 15f
            textColor = if (item.display == current) ContextCompat.getColor(context, R.color.tripleText) else Color.WHITE
            setOnClickListener {
                // The panel closes first, so tapping the current entry only closes it.
                dismiss()
                if (item.display != current) onSelected?.invoke(item.display)
            }
        }.layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(48))
        show()
    }
}
