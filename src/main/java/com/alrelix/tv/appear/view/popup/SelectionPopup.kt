/*
 * Shows a popup list of items above an anchor view, highlighting the current selection and
 * reporting a newly picked item through a callback. The caller registers a listener with
 * itemClick, then calls show with the current item, the choices and the anchor. createView builds
 * a constraint layout with an indicator behind a RecyclerView, whose adapter is kept for show to
 * fill. Binding and click handling both compare items against the stored selection.
 */
package com.alrelix.tv.appear.view.popup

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
import com.alrelix.tv.appear.view.IndicatorView
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class SelectionPopup<T>(
        context: Context,
        private val labelProvider: ((T) -> String)? = null
) : AnkoPopupWindow(context) {

    private val listId: Int = R.id.listId

    /**
     * Assigned only inside createView, so that view must be built before show calls setItems, or
     * this lateinit access throws.
     */
    private lateinit var _definitAdapter: RecyclerViewAdapter<T>

    /**
     * Set by show and read at bind and click time; the comparison uses equals, so a null selection
     * matches no non-null item.
     */
    private var selectedItem: T? = null

    private var clickListener: ((T) -> Unit)? = null

    fun itemClick(block: ((T) -> Unit)) {
        this.clickListener = block
    }

    init {
        animationStyle = R.style.fade_animation

    }

    override fun AnkoContext<Context>.createView() {
        constraintLayout {
            // Added before the list and constrained on all four sides to it, so it covers the
            // list's bounds and is drawn beneath it.
            customView<IndicatorView> {
                indicatorSize = dip(12)
                indicatorColor = 0xff393d3f.toInt()
                gravity = Gravity.BOTTOM
            }.lparams(matchConstraint, matchConstraint) {
                startToStart = listId
                bottomToBottom = listId
                endToEnd = listId
                topToTop = listId
            }

            recyclerView {
                id = listId
                // Matches the indicator's 12dp size, keeping the last row clear of the indicator
                // drawn at the bottom.
                bottomPadding = dip(12)
                layoutManager = LinearLayoutManager(context)
                _definitAdapter = getDefinitAdapter(this)
            }
        }
    }

    private fun getDefinitAdapter(view: RecyclerView): RecyclerViewAdapter<T> = view.adapter<T> {
        textView {
            backgroundColor = Color.TRANSPARENT
            layoutParams = ViewGroup.LayoutParams(dip(50), dip(30))
            textColor = Color.WHITE
            gravity = Gravity.CENTER
            maxLines = 1
        }
    }.apply {
        onBind { item, _, _ ->
            castAndApply<TextView> {
                // Without a labelProvider the item's toString is shown.
                text = labelProvider?.invoke(item) ?: item.toString()
                textColor = if (item != selectedItem) 0xfffdfdfd.toInt() else
                    ContextCompat.getColor(context, R.color.tripleText)
            }
        }
        onItemClick { _, _, it ->
            if (it != selectedItem)
                clickListener?.invoke(it)
            dismiss()
        }
    }

    fun show(selectedDisplay: T?, items: Collection<T>, anchor: View) {
        // Stored before setItems so rows bind with the new selection's highlight.
        this.selectedItem = selectedDisplay
        setBackgroundDrawable(null)
        // Place the popup above the anchor, horizontally centred on it
        val y = anchor.height + anchor.context.dip(12) + anchor.context.dip(30) * items.size +
                anchor.context.dip(8)
        // The popup height is 12dp padding plus 30dp per row plus an 8dp gap, shifted up past the
        // anchor; with 3 items that is anchor height + 110dp. The x offset centres the 50dp
        // column on the anchor; a 30dp anchor gives -10dp.
        showAsDropDown(anchor, -(anchor.context.dip(50) -
                anchor.width) / 2, -y)
        _definitAdapter.setItems(items.toList())
    }
}
