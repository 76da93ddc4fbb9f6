/*
 * Shows a popup list of check boxes, one per production_menu string, with the row at the current
 * state index ticked. Clicking a row passes its index to the callback set through state() and
 * closes the popup. show() must run after createView has set menuList and menuAdapter. The first
 * show measures the laid-out list once to work out offsets, and later shows reuse them.
 */
package com.alrelix.tv.appear.view.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.view.enko.colorSelector
import app.res.ids.drawable.stateListDrawable
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ProductionMenuPopupWindow(context: Context) : AnkoPopupWindow(context) {

    /**
     * The string array is copied into an ArrayList the first time show() hands it to the adapter.
     */
    private val data by lazy { arrayListOf(*context.resources.getStringArray(R.array.production_menu)) }
    private lateinit var menuList: RecyclerView
    private lateinit var menuAdapter: RecyclerViewAdapter<String>
    private var currentState = 0
    /**
     * Set once the list has been laid out on the first show. Both stay 0 until then.
     */
    private var xOffset = 0
    private var yOffset = 0
    private var onState:((Int) -> Unit)? = null
    private var isFirst = true

    init {
        animationStyle = R.style.fade_animation
    }

    override fun AnkoContext<Context>.createView() {
        isOutsideTouchable = true
        recyclerView {
            val params: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(wrapContent, wrapContent)
            params.rightMargin = dip(100)
            layoutParams = params
            menuList = this
            horizontalPadding = dip(8)
            verticalPadding = dip(4)
            layoutManager = LinearLayoutManager(ctx)
            background = gradientDrawable {
                setColor(ContextCompat.getColor(context, R.color.bass))
                setCornerRadius(dip(4).toFloat())
            }
            val itemAdapter: RecyclerViewAdapter<String> = adapter {
                checkBox {
                    setButtonDrawable(stateListDrawable(CheckBoxStateListInit(this)))
                    setTextColor(colorSelector(CheckBoxColorInit(this)))
                }
            }
            // Rows are rebound from currentState, so a notifyDataSetChanged is enough to move the
            // tick.
            itemAdapter.onBind { item, i, _ ->
                val checkBox = this as CheckBox
                checkBox.isChecked = i == currentState
                checkBox.text = item
            }
            // The index is reported before the popup closes. With no callback set, a click only
            // closes it.
            itemAdapter.onItemClick { _, position, _ ->
                onState?.invoke(position)
                dismiss()
            }
            menuAdapter = itemAdapter
        }
    }

    fun show(state: Int, anchor: View, isBottom:Boolean) {
        currentState = state
        // The first show opens at the default drop-down position, because the list's size is
        // unknown until after layout.
        if (isFirst){
            isFirst = false
            showAsDropDown(anchor)
            menuAdapter.data = data
            menuList.post {
                // Right-align the menu with the anchor and, unless isBottom, place it above the anchor
                xOffset = menuList.width - anchor.width
                // For example, a 300px menu, a 40px anchor and 8dp = 16px give 356. The menu then
                // ends 8dp above the anchor's top.
                yOffset = menuList.height + anchor.height + anchor.context.dip(8)
                update(anchor, -xOffset, if (isBottom) 0 else -yOffset, wrapContent, wrapContent)
            }
        }else{
            // The offsets are reused from the first layout, so a later change in menu or anchor
            // size is not picked up.
            showAsDropDown(anchor, -xOffset, if (isBottom) 0 else -yOffset)
            menuAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Replaces any earlier callback, so only one listener gets clicks.
     */
    fun state(stateClick:((Int) -> Unit)){
        onState = stateClick
    }

}
