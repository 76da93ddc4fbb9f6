/*
 * Shows a list of Resource episodes either as up to three full-width text rows stacked vertically
 * or as one row of square cells, chosen by the orientation passed to setData. setData copies the
 * list, decides whether old views are cleared, and hands the items to addHorizontal for rows or
 * addVertical for cells. Click handlers are stored by itemClick and omitItemClick and read only
 * when a view is tapped, so they may be registered before or after setData.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.color
import com.alrelix.view.visible

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class SearchSelectionView(context: Context) : _LinearLayout(context) {
    /**
     * Cap on cells in the single-row layout; longer lists are cut to this many, and
     * horizontalViewHeight divides the screen by it.
     */
    private val maxVerticalSize = 7

    private val maxHorizontalSize = 3

    /**
     * Index of the cell that stands in for the left-out items: it shows "···" and reports to the
     * omit callback.
     */
    private val morePosition = 4

    /**
     * True only while the cell row holds a shortened list; setData sets it before building views
     * because cell text and click routing read it.
     */
    private var isShowOmit = false

    private val data by lazy {
        ArrayList<Resource>()
    }

    /**
     * Row height in the stacked layout is 33dp, and verticalLineHeight is the 11dp gap above every
     * row after the first.
     */
    private val verticalViewHeight by lazy {
        context.dip(15 * 2 + 3)
    }

    private val verticalLineHeight by lazy {
        context.dip(10 + 1)
    }

    /**
     * Side of each square cell: screen width minus eight 17dp gaps, split seven ways. At density 3
     * on a 1080px screen this gives (1080 - 51 * 8) / 7 = 96px.
     */
    private val horizontalViewHeight by lazy {
        (context.screenWidth - dip(17) * (maxVerticalSize + 1)) / maxVerticalSize
    }

    fun setData(data: List<Resource>, orientationMode: Int = LinearLayout.HORIZONTAL) {
        this.data.clear()
        this.data.addAll(data)
        // Rows are always added anew, and grid cells are reused only by a grid.
        if (orientationMode == LinearLayout.VERTICAL || orientation != orientationMode) removeAllViews()
        setOrientation(orientationMode)
        if (orientationMode == LinearLayout.VERTICAL) {
            isShowOmit = false
            addHorizontal(data)
        } else {
            // A longer list keeps its first five items and last two. With ten items the cells hold
            // indices 0, 1, 2, 3, 4, 8, 9, and cell 4 shows the ellipsis instead of its episode.
            if (data.size > maxVerticalSize) {
                isShowOmit = true
                val resources = ArrayList<Resource>()
                for (i in 0..morePosition) {
                    resources.add(data[i])
                }
                resources.add(data[data.lastIndex - 1])
                resources.add(data.last())
                addVertical(resources)
            } else {
                isShowOmit = false
                addVertical(data)
            }
        }
    }

    /**
     * item点击回调
     */
    private var _itemClick: ((Resource, Int) -> Unit)? = null

    /**
     * 竖向显示不全的item点击回调
     */
    private var _omitItemClick: ((Int) -> Unit)? = null

    /**
     * 竖向显示
     */
    private fun addVertical(list: List<Resource>) {
        for (i in list.indices) {
            val item = list[i]
            // A child already at this index is reused, with its title and badge updated in place
            // rather than rebuilt.
            val titleView = if (i < childCount) {
                getChildAt(i).run {
                    val title = findViewById<TextView>(R.id.titleId)
                    title?.text = getHorizontalViewText(i, item.episode.toString())
                    this?.findViewById<View>(R.id.stateId)?.visible(item.integral > 0)
                    title
                }
            } else {
                val ankoContext = AnkoContext.create(context)
                with(ankoContext) {
                    frameLayout {
                        backgroundColor = 0xFFEEEEEE.toInt()
                        textView {
                            id = R.id.titleId
                            gravity = Gravity.CENTER
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            textSize = 14f
                            text = getHorizontalViewText(i, item.episode.toString())
                            textColor = 0xFF333333.toInt()
                        }

                        textView {
                            id = R.id.stateId
                            textSize = 7f
                            verticalPadding = dip(0)
                            text = "积分"
                            gravity = Gravity.CENTER
                            backgroundColor = color(0xFFD9AB5A)
                            horizontalPadding = dip(2)
                            visible(item.integral > 0)
                            textColor = color(0xFF4A3104)
                        }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.END or Gravity.TOP
                        }
                    }.layoutParams = LayoutParams(horizontalViewHeight, horizontalViewHeight).apply {
                        rightMargin = dip(17)
                        topMargin = dip(8)
                    }
                }
                val itemView = ankoContext.view
                val title = itemView.findViewById<TextView>(R.id.titleId)
                addView(itemView)
                requestLayout()
                title
            }
            // The listener is set again on every call, so a reused cell reports the current item
            // and index.
            titleView?.setOnClickListener {
                if (i == morePosition && isShowOmit) {
                    _omitItemClick?.invoke(i)
                } else {
                    _itemClick?.invoke(item, i)
                }
            }
        }
        // Drops cells left over from a longer previous list, so seven cells shrink to three when
        // three items arrive.
        if (childCount > list.size) {
            removeViews(list.size, childCount - list.size)
        }
    }

    fun itemClick(itemClick: (Resource, Int) -> Unit) {
        this._itemClick = itemClick
    }

    fun omitItemClick(itemClick: (Int) -> Unit) {
        this._omitItemClick = itemClick
    }

    private fun getHorizontalViewText(i: Int, text: String): String {
        return when {
            // Both bounds are morePosition, so only cell 4 is replaced, and only in shortened
            // mode.
            isShowOmit && i >= morePosition && i <= morePosition -> "···"
            else -> text
        }
    }

    /**
     * 横向显示
     */
    private fun addHorizontal(list: List<Resource>) {
        // At most three rows are built; indices past the list are skipped, so an empty list leaves
        // the view empty.
        for (i in 0 until maxHorizontalSize) {
            if (i >= list.size) {
                continue
            }
            textView {
                backgroundColor = 0xFFEEEEEE.toInt()
                horizontalPadding = dip(8)
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                text = list[i].episode.toString()
                textSize = 14f
                textColor = 0xFF333333.toInt()
            }.apply {
                layoutParams = LayoutParams(matchParent, verticalViewHeight).apply {
                    if (i != 0) {
                        topMargin = verticalLineHeight
                    }
                }
                // Reports the item from the list passed in, read at click time by index.
                setOnClickListener { _itemClick?.invoke(list[i], i) }
            }
        }
    }
}
