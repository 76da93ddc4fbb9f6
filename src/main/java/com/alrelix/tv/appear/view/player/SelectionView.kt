/*
 * An overlay that lists arbitrary items and lets the user pick one. show stores the current
 * selection and the two callbacks, loads the list and makes the view visible. The row adapter
 * built in init reads those fields each time it binds or handles a click, so the newest values
 * always apply. Tapping the close icon or any row hides the view, and only a row that differs from
 * the stored selection reaches the click callback.
 */
package com.alrelix.tv.appear.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.castAndApply
import com.alrelix.tv.R
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.recyclerview.v7.recyclerView

@SuppressLint("ViewConstructor")
class SelectionView(
        context: Context) : _ConstraintLayout(context) {

    private lateinit var definitionAdapter: RecyclerViewAdapter<Any>

    /**
     * Compared with each row's item using equals, both to choose the row colour and to filter
     * clicks.
     */
    private var selected: Any? = null
    private var onItemClick: ((Any) -> Unit)? = null
    private var onRender: ((Any) -> String)? = null

    init {
        backgroundColor = 0xe61b1b1b.toInt()
        imageView {
            id = R.id.closeId
            verticalPadding = dip(4)
            horizontalPadding = dip(16)
            setImageResource(R.drawable.ic_video_icon_close)
        }.lparams(wrapContent, wrapContent) {
            topMargin = dip(8)
            topToTop = 0
            endToEnd = 0
        }.setOnClickListener {
            dismiss()
        }
        recyclerView {
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            // Runs during construction, so the lateinit adapter is set before show can be called.
            createAdapter()
        }.lparams(matchConstraint, matchConstraint) {
            topMargin = dip(10)
            startToStart = 0
            endToEnd = 0
            // Chains the list below the close icon; with match-constraint sizes it fills the rest
            // of the overlay.
            topToBottom = R.id.closeId
            bottomToBottom = 0
        }
    }

    // Builds the one-line text rows, highlights the selected item and reports clicks on other items.
    private fun RecyclerView.createAdapter() {
        val itemAdapter: RecyclerViewAdapter<Any> = adapter {
            textView {
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                verticalPadding = dip(10)
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                maxLines = 1
                gravity = Gravity.CENTER
            }
        }
        itemAdapter.onBind { data, _, _ ->
            castAndApply<TextView> {
                // Falls back to toString when no render function has been set yet.
                text = if (onRender == null) data.toString() else onRender?.invoke(data)
                textColor = if (data != selected) {
                    0xfffdfdfd.toInt()
                } else {
                    ContextCompat.getColor(context, R.color.tripleText)
                }
            }
        }

        // Tapping the already selected row only dismisses, so the callback is not invoked for an
        // unchanged choice.
        itemAdapter.onItemClick { _, _, it ->
            if (it != selected) {
                onItemClick?.invoke(it)
            }
            dismiss()
        }

        definitionAdapter = itemAdapter
    }

    fun dismiss() {
        // INVISIBLE, not GONE, so the overlay keeps its place in the layout while hidden.
        visibility = View.INVISIBLE
    }

    fun show(
            selected: Any?,
            items: List<Any>,
            block: (Any) -> Unit,
            render: (Any) -> String) {
        // With an empty list the view stays as it was and keeps its old items and selection, yet
        // the callbacks below are still replaced.
        if (items.isNotEmpty()) {
            this.selected = selected
            definitionAdapter.setItems(items)
            visibility = View.VISIBLE
        }
        onItemClick = block
        onRender = render
    }

}
