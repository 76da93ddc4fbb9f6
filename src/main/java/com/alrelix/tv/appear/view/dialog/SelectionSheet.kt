/*
 * Shows a bottom-anchored dialog that lists items in a RecyclerView above a separate cancel
 * button. Callers chain the builder methods to set the data, a row renderer and the selection
 * callbacks, then call show or showItems. The items are held in datas and only passed to the
 * adapter on the next show after they change. While binding, a renderer that returns true marks
 * its row as the current selection. A click reports the new and previous row views, then the item,
 * and then closes the dialog.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.headerDecoration
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.CenterDrawableTextView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SelectionSheet<S>(ctx: Context) :
    AnkoDialog(ctx) {
    private lateinit var sheetAdapter: RecyclerViewAdapter<S>
    private var selectedCallback: ((item: S, position: Int) -> Unit)? = null//选中监听
    private var selectedChangeCallback: ((item: S, new: TextView?, old: TextView?) -> Unit)? = null//选中监听
    private var cancelCallback: (() -> Unit)? = null //取消回调
    private val datas by lazy { ArrayList<S>() }
    /**
     * The default renderer shows toString() and returns false, so no row starts out selected.
     */
    private var renderer: ((TextView, item: S, position: Int) -> Boolean) =
        { text, item, _ -> text.text = item.toString();false }
    /**
     * True while datas holds items that the adapter has not been given yet.
     */
    private var notifyItem = true
    /**
     * Position of the selected row, or -1 for none; findViewByPosition(-1) gives null, so the
     * first click reports a null old view.
     */
    private var lastSelected = -1

    override fun AnkoContext<Context>.createView() {
        val ui = this
        ui.verticalLayout {
            lparams(width = matchParent, height = wrapContent)
            backgroundColor = 0xfff2f2f2.toInt()
            background = gradientDrawable {
                setColor(0xfff2f2f2.toInt())
                setCornerRadius(dip(9).toFloat())
            }
            recyclerView {
                layoutManager = LinearLayoutManager(ui.ctx)
                headerDecoration(dip(1), 0)
                sheetAdapter = adapter { _ ->
                    linearLayout {
                        gravity = Gravity.CENTER
                        customView<CenterDrawableTextView> {
                            id = R.id.itemTextId
                            gravity = Gravity.CENTER
                            textSize = 15f
                            textColorResource = R.color.bassText
                        }.lparams(width = matchParent, height = dip(52))
                    }.lparams(width = matchParent, height = wrapContent)
                }
                sheetAdapter.onBind { item, pos, _ ->
                    val text = find<TextView>(R.id.itemTextId)
                    text.background = gradientDrawable {
                        setColor(Color.WHITE)
                        // Only the first row gets the 9dp radius, on all four corners; the other
                        // rows are square.
                        setCornerRadius(if (pos == 0) text.dip(9).toFloat() else 0f)
                    }
                    // If several rows return true, the last one bound becomes lastSelected, and
                    // each reports a null old view.
                    if (renderer(text, item, pos)) {
                        lastSelected = pos
                        selectedChangeCallback?.invoke(item, text, null)
                    }
                }
                sheetAdapter.onItemClick { _, pos, item ->
                    val select = (layoutManager as LinearLayoutManager).findViewByPosition(pos)
                        ?.findViewById<View>(R.id.itemTextId) as? TextView
                    val last = (layoutManager as LinearLayoutManager).findViewByPosition(lastSelected)
                        ?.findViewById<View>(R.id.itemTextId) as? TextView
                    selectedChangeCallback?.invoke(item, select, last)
                    // Both views are looked up before lastSelected is updated, so the old view is
                    // the previous selection; the callbacks run before dismiss.
                    selectedCallback?.invoke(item, pos);lastSelected = pos;dismiss()
                }
            }.lparams(width = matchParent, height = wrapContent)
            textView {
                gravity = Gravity.CENTER
                backgroundColor = Color.WHITE
                textColorResource = R.color.bassText
                textSize = 16f
                // The dialog is dismissed before the cancel callback runs.
                setOnClickListener { dismiss(); cancelCallback?.invoke() }
                text = context.getString(R.string.cancel)
            }.lparams(width = matchParent, height = dip(51)) { topMargin = dip(9) }
        }
        window?.setGravity(Gravity.BOTTOM)
    }

    fun items(data: Collection<S>): SelectionSheet<S> {
        // The items are copied into datas, so later changes to the caller's collection do not
        // reach the list.
        notifyItem = true
        datas.clear()
        datas.addAll(data)
        return this
    }

    fun render(blo: (text: TextView, item: S, position: Int) -> Unit): SelectionSheet<S> {
        // The wrapper always returns false, so a plain render never marks a row as selected.
        return renderWithSelect { text, item, pos -> blo(text, item, pos);false }
    }

    fun renderWithSelect(blo: (text: TextView, item: S, position: Int) -> Boolean): SelectionSheet<S> {
        renderer = blo
        return this
    }

    fun onSelected(blo: (item: S, position: Int) -> Unit): SelectionSheet<S> {
        selectedCallback = blo
        return this
    }

    fun onSelectedChange(blo: (item: S, new: TextView?, old: TextView?) -> Unit): SelectionSheet<S> {
        selectedChangeCallback = blo
        return this
    }

    fun showItems(data: Collection<S>, callback: ((item: S, position: Int) -> Unit)? = null) {
        items(data)
        // A null callback leaves any handler set earlier through onSelected in place.
        callback?.let { onSelected(it) }
        show()
    }

    override fun show() {
        super.show()
        // This reads sheetAdapter after super.show(), so createView must have run by then or the
        // lateinit access throws.
        if (notifyItem) {
            sheetAdapter.setItems(datas)
            notifyItem = false
        }
    }
}
