/*
 * Side panel of the full-screen player showing the episodes as a five-column grid. setData stores
 * the current episode, gives the adapter the episodes in ascending order and shows the panel. Each
 * bind colours the cell whose episode equals current and shows the badge when integral is above
 * zero. A tap closes the panel and reports the episode only when it differs from current.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor

/** Side panel of the full-screen player: the programme's episodes in a grid, paid ones badged, the current one marked. */
class PlayerResourceDialog(context: Context) : AnkoDialog(context) {
    private lateinit var resourceAdapter: RecyclerViewAdapter<Resource>
    private var onSelected: ((Resource) -> Unit)? = null
    /**
     * -1 marks no episode until setData provides one.
     */
    private var current = -1

    fun setOnResourceSelected(block: (Resource) -> Unit) {
        onSelected = block
    }

    override fun AnkoContext<Context>.createView() {
        recyclerView {
            setBackgroundColor(0xCC000000.toInt())
            padding = dip(12)
            layoutManager = GridLayoutManager(context, 5)
            resourceAdapter = adapter { ResourceItemLayout(this, it) }
            resourceAdapter.onBind { item, _, _ ->
                find<TextView>(R.id.titleId).apply {
                    text = "${item.episode}"
                    textColor = if (item.episode == current) ContextCompat.getColor(context, R.color.tripleText) else Color.WHITE
                }
                // For example, integral 0 hides the badge and 5 shows it.
                find<View>(R.id.stateId).visible(item.integral > 0)
            }
            resourceAdapter.onItemClick { _, _, item ->
                dismiss()
                // Tapping the current episode only closes the panel.
                if (item.episode != current) onSelected?.invoke(item)
            }
        }.layoutParams = ViewGroup.LayoutParams(dip(300), matchParent)
        window?.apply {
            setGravity(Gravity.END)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /** Lists [resources] with episode [episode] marked, and shows the panel. */
    fun setData(episode: Int, resources: List<Resource>) {
        initView()
        // Set before the items are handed over, so the binds already compare against the new
        // episode.
        current = episode
        resourceAdapter.setItems(resources.sortedBy { it.episode })
        show()
    }
}

/** The episode cell's background: a faint rounded square. */
internal fun GradientDrawable.titleBackground(view: TextView) {
    // The corner radius is 4dp, converted to pixels with the view's own density.
    cornerRadius = view.dip(4).toFloat()
    setColor(0x33FFFFFF)
}
