/*
 * Builds a vertical stack of horizontally scrolling filter rows, one for each list passed to
 * addItem, and keeps a selected index for each row. The first call creates a header row that holds
 * the first list's RecyclerView next to an advanced-search toggle and an arrow, followed by a
 * one-pixel divider. Later calls append bare RecyclerView rows. datas, chooseList and allList all
 * share the row number as their index. The isShowAll setter shows or hides everything below the
 * header, and render supplies the bind callback that every row's adapter uses.
 */
package com.alrelix.tv.appear.view.search

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.setOffset as setPaddingLeft
import com.alrelix.view.visible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view

class SearchScreenView<T>(context: Context) : _LinearLayout(context) {

    private val datas by lazy {
        arrayListOf<List<T>>()
    }

    /**
     * Selected position for each row, kept in step with datas; entries are not checked against the
     * length of their row's list.
     */
    val chooseList by lazy {
        arrayListOf<Int>()
    }

    /**
     * Maps a row index to the RecyclerView that shows it, so setItem can reach a row without
     * walking the child views.
     */
    private val allList by lazy {
        hashMapOf<Int, RecyclerView>()
    }
    /**
     * Height shared by the header and every row.
     */
    private val lineHeight by lazy {
        context.dip(36)
    }
    private var _itemClick: ((line: Int, index: Int, data: T) -> Unit)? = null
    private var _render: (View.(data: T, index: Int, line: Int) -> Unit)? = null

    // Arrow next to the "advanced search" toggle, rotated to show the expanded state
    private var screenDirection: View? = null

    init {
        orientation = LinearLayout.VERTICAL
        showDividers = LinearLayout.SHOW_DIVIDER_END
        dividerDrawable = gradientDrawable(init = dividerBlock(context))
    }

    /**
     * Collects the chosen element of each row in row order and skips a row whose choice is out of
     * range; for example, rows [[a,b],[c]] with choices [1,5] give [b].
     */
    val checkedItems: ArrayList<T>
        get() {
            val list = arrayListOf<T>()
            datas.forEachIndexed { index, ts ->
                val value = chooseList[index]
                ts.getOrNull(value)?.let {
                    list.add(it)
                }
            }
            return list
        }

    fun addItem(data: List<T>, choose: Int = 0) {
        // data and choose are appended before any view is built, because addScreenLine takes the
        // row index from datas.size - 1.
        datas.add(data)
        chooseList.add(choose)

        // childCount is zero only before the header exists, so the first row always goes into the
        // header.
        if (childCount == 0) {
            addHeader(data)
        } else {
            addChild(data)
        }
    }

    private fun addHeader(data: List<T>) {
        val ui = AnkoContext.create(context).apply {
            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                addView(addScreenLine(0, data), LinearLayout.LayoutParams(matchParent, lineHeight).apply {
                    weight = 1f
                })

                textView(context.getString(R.string.advanced_search)) {
                    id = R.id.view5Id
                    textSize = 12f
                    visible(showAllBtn)
                    textColorResource = R.color.bassText
                    setOnClickListener {
                        isShowAll = !isShowAll
                        // The arrow sits at 90 degrees when expanded and at 270 when collapsed,
                        // which is also its starting rotation.
                        screenDirection?.rotation = if (isShowAll) 90f else 270f
                    }
                }.lparams {
                    leftMargin = dip(8)
                    gravity = Gravity.CENTER
                }

                screenDirection = imageView {
                    id = R.id.view4Id
                    leftPadding = dip(2)
                    visible(showAllBtn)
                    imageResource = R.drawable.ic_video_icon_back
                    setColorFilter(0xFF979797.toInt())
                    rotation = 270f
                    verticalPadding = dip(1)
                    horizontalPadding = dip(5)
                    setOnClickListener(backArrowClickListener(this, this@SearchScreenView, data))
                }.lparams(dip(14), dip(14)) {
                    gravity = Gravity.CENTER
                    rightMargin = dip(16)
                }
            }.lparams(matchParent, lineHeight)
        }
        addView(ui.view, LinearLayout.LayoutParams(matchParent, lineHeight))

        // The divider becomes child index 1, so rows added later start at index 2; it starts
        // hidden while collapsed.
        addDiverLine()
    }

    private fun addChild(data: List<T>) {
        val view = addScreenLine(chooseList.size - 1, data)
        // A new row starts hidden while collapsed or when its list is empty, which matches what
        // the isShowAll setter would do.
        view.visibility = if (!data.isEmpty() && isShowAll) View.VISIBLE else View.GONE
        addView(view, LinearLayout.LayoutParams(matchParent, lineHeight))
    }

    private fun addScreenLine(line: Int, data: List<T>): View {
        val index = datas.size - 1
        return AnkoContext.create(context).apply {
            recyclerView {
                // Registers the row under its data index, so setItem(0, …) reaches the header's
                // list.
                allList[index] = this
                id = line
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setPaddingLeft(-dip(16))
                adapter<T?>(screenLineAdapterBlock(this@recyclerView)).apply {
                    // Binding goes to the render callback with the item view as receiver; if
                    // render was never called, items are left unbound.
                    bindBlock { item, position, _ ->
                        _render?.invoke(this, item, position, line)
                    }
                    onItemClick(screenLineItemListener(this@recyclerView, this@SearchScreenView, index, line, data))
                    dataSource(data)
                }
            }.lparams(matchParent, lineHeight)
        }.view
    }

    private fun addDiverLine() {
        view {
            backgroundColor = 0xFFD5D5D5.toInt()
            visibility = if (!isShowAll) View.GONE else View.VISIBLE
        }.lparams(matchParent, 1)
    }


    fun setItem(position: Int, data: List<T>, choose: Int = 0, show: Boolean = true) {
        // Positions past the last added row are ignored, so only rows already created through
        // addItem can be replaced.
        if (position >= datas.size) return
        datas[position] = data
        chooseList[position] = choose
        allList[position]?.apply {
            // Here visibility follows show, independent of the current isShowAll state.
            visible(show)
            (adapter as? RecyclerViewAdapter<T>)?.dataSource(data)
        }
    }

    var showAllBtn: Boolean = true
        set(value) {
            // Before the header exists these lookups find nothing, and addHeader reads the stored
            // field when it builds the toggle.
            findViewById<View>(R.id.view5Id)?.visible(value)
            findViewById<View>(R.id.view4Id)?.visible(value)
            field = value
        }

    var isShowAll: Boolean = false
        set(value) {
            field = value
            // Expanding shows the header, the divider and each row RecyclerView that has at least
            // one item; empty rows stay hidden.
            if (value) {
                (0 until childCount).forEach { indexChild ->
                    val child = getChildAt(indexChild)
                    if (child is RecyclerView) {
                        child.visible((child.adapter?.itemCount ?: 0) > 0)
                    } else {
                        child.visible(true)
                    }
                }
            } else {
                // Collapsed: only the header row stays visible
                (0 until childCount).forEach {
                    if (it > 0) {
                        getChildAt(it).visibility = View.GONE
                    }
                }
            }
        }

    /**
     * Stores the row-click callback as the (line, index, data) handler.
     */
    fun itemClick(itemClick: (line: Int, index: Int, data: T) -> Unit) {
        this._itemClick = itemClick
    }

    /**
     * Must be set before rows bind, since bindBlock reads _render when each item is bound.
     */
    fun render(block: View.(data: T, index: Int, line: Int) -> Unit) {
        this._render = block
    }

}
