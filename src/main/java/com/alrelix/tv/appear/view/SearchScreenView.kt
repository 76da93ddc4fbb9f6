/*
 * Builds a vertical stack of horizontally scrolling choice rows, one per list passed to addItem,
 * and tracks the chosen position in each row. The first list becomes a header row that also holds
 * a text toggle and an arrow icon, and later lists become rows that show only while isShowAll is
 * true. Each row's RecyclerView is stored in allList under its row index, the same index used by
 * datas and chooseList, so setItem and item clicks can reach it. The render and itemClick
 * callbacks are read when an item binds or is clicked, so rows added before they are set still use
 * them.
 */
package com.alrelix.tv.appear.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.setOffset
import com.alrelix.view.visible
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.anko.adapter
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
import org.jetbrains.anko.wrapContent

class SearchScreenView<T>(context: Context) : _LinearLayout(context) {

    /**
     * Item list per row, indexed by row; setItem can only replace a row that already exists.
     */
    private val datas by lazy { ArrayList<List<T>>() }
    /**
     * Chosen position per row, kept parallel to datas; it starts at the choose argument and is
     * overwritten on each item click.
     */
    val chooseList by lazy { ArrayList<Int>() }
    private val lineHeight by lazy { context.dip(35) }
    /**
     * Maps a row index to its RecyclerView; row 0's list sits inside the header layout rather than
     * being a direct child of this view.
     */
    private val allList by lazy { HashMap<Int, RecyclerView>() }
    /**
     * Bind callback, run with the item view as receiver and given the item, its position in the
     * row and the row index.
     */
    private var _render: (View.(T, Int, Int) -> Unit)? = null
    private var _itemClick: ((Int, Int, T) -> Unit)? = null
    /**
     * Child 0 is the header, child 1 is the line added by addDiverLine, and every later child is a
     * row.
     */
    var isShowAll: Boolean = false
        set(value) {
            if (value) {
                field = value
                (0 until childCount).forEach {
                    val view = getChildAt(it)
                    // The header and the divider line are always shown when expanding.
                    if (view !is RecyclerView) {
                        view.visible(true)
                        return@forEach
                    }

                    // A row with no items stays hidden even when expanded.
                    view.visible((view.adapter?.itemCount ?: 0) > 0)
                }
            } else {
                field = value
                // Collapsed: only the header row stays visible
                (0 until childCount).forEach {
                    if (it > 0) {
                        getChildAt(it).visibility = View.GONE
                    }
                }
            }
        }

    var showAllBtn: Boolean = true
        set(value) {
            // The views are found by id, so before the header exists this only stores the flag,
            // which addHeader reads when it builds the toggle and arrow.
            findViewById<View>(R.id.view5Id)?.visible(value)
            findViewById<View>(R.id.view4Id)?.visible(value)
            field = value
        }

    /**
     * The header arrow, rotated 270 degrees when collapsed and 90 degrees when expanded.
     */
    private var screenDirection: View? = null

    init {
        orientation = VERTICAL
        // With SHOW_DIVIDER_END, a 1dp line is drawn after the last child only.
        showDividers = SHOW_DIVIDER_END
        dividerDrawable = gradientDrawable {
            setColor(0xFFD5D5D5.toInt())
            setSize(0, context.dip(1))
        }
    }

    interface FilterType

    val checkedItems: ArrayList<T>
        get() {
            val result = ArrayList<T>()
            datas.indices.forEach {
                val item = datas[it].getOrNull(chooseList[it])
                item?.let {
                    result.add(item)
                }
            }
            return result
        }

    fun setItem(position: Int, data: List<T>, choose: Int = 0, show: Boolean = true) {
        // The row's visibility is set straight from show, whatever isShowAll is.
        if (position >= datas.size) return
        datas[position] = data
        chooseList[position] = choose
        allList[position]?.let {
            it.visible(show)
            (it.adapter as? RecyclerViewAdapter<T>)?.setItems(data)
        }
    }

    fun addItem(data: List<T>, choose: Int = 0) {
        datas.add(data)
        chooseList.add(choose)
        // The first list becomes the header row, and every later list becomes a row that can be
        // collapsed.
        if (childCount == 0) {
            addHeader(data)
        } else {
            addChild(data)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addHeader(list: List<T>) {
        AnkoContext.create(context).apply {
            linearLayout {
                val line = addScreenLine(0, list)
                orientation = HORIZONTAL
                // Weight 1 lets row 0 fill the width that the toggle text and the arrow leave
                // free.
                addView(line, LinearLayout.LayoutParams(matchParent, lineHeight).apply {
                    weight = 1f
                })
                textView {
                    id = R.id.view5Id
                    visible(showAllBtn)
                    textSize = 12f
                    textColorResource = R.color.bassText
                    setOnClickListener {
                        // Changes the same state as the arrow click and turns the arrow to match.
                        isShowAll = !isShowAll
                        screenDirection?.rotation = if (isShowAll) 90f else 270f
                    }
                    text = "高级搜索"
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = context.dip(8)
                    gravity = Gravity.CENTER
                }
                imageView {
                    id = R.id.view4Id
                    showAllBtn.also {
                        screenDirection = this
                        leftPadding = context.dip(2)
                        visible(it)
                        imageResource = R.drawable.ic_video_icon_back
                        setColorFilter(0xFF979797.toInt())
                        rotation = 270f
                        verticalPadding = context.dip(1)
                        horizontalPadding = context.dip(5)
                        setOnClickListener {
                            isShowAll = !isShowAll
                            rotation = if (isShowAll) 90f else 270f
                        }
                    }

                }.lparams(context.dip(14), context.dip(14)) {
                    gravity = Gravity.CENTER
                    rightMargin = context.dip(16)
                }
            }.lparams(matchParent, lineHeight)
        }.let {
            addView(it.view, LinearLayout.LayoutParams(matchParent, lineHeight))
        }
        // The divider is added right after the header, which makes it child 1.
        addDiverLine()
    }

    fun render(block: View.(T, Int, Int) -> Unit) {
        this._render = block
    }

    fun itemClick(itemClick: (Int, Int, T) -> Unit) {
        this._itemClick = itemClick
    }

    private fun addChild(list: List<T>) {
        // chooseList was already appended in addItem, so its size minus one is this row's index.
        addScreenLine(chooseList.size - 1, list).apply {
            visibility = if (list.isNotEmpty() && isShowAll) View.VISIBLE else View.GONE
        }.let {
            addView(it, LinearLayout.LayoutParams(matchParent, lineHeight))
        }
    }

    private fun addScreenLine(line: Int, list: List<T>): View {
        // The row index passed in keys allList and chooseList.
        val index = line
        return AnkoContext.create(context).apply {
            recyclerView {
                allList[index] = this
                id = line

                layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                setOffset(-context.dip(16))
                // Each item is a plain TextView with titleId, and its content comes only from the
                // render callback.
                adapter<T> { TextView(ctx).apply { id = R.id.titleId } }
                        .onBind { item, position, _ ->
                            _render?.invoke(this, item, position, line)
                        }.onItemClick { _, position, item ->
                            adapter?.notifyDataSetChanged()
                            _itemClick?.invoke(line, position, item)
                            // After the click is reported, the choice is stored and the view
                            // collapses, with the arrow reset to its collapsed angle.
                            chooseList[index] = position
                            isShowAll = false
                            screenDirection?.rotation = 270f
                        }.setItems(list)
            }.lparams(matchParent, lineHeight)
        }.view
    }

    private fun addDiverLine() {
        // A 1px line whose starting visibility follows isShowAll; the isShowAll setter then shows
        // or hides it together with the rows.
        view {
            backgroundColor = (0xFFD5D5D5).toInt()
            visibility = if (isShowAll) View.VISIBLE else View.GONE
        }.lparams(matchParent, 1)
    }

    companion object
}
