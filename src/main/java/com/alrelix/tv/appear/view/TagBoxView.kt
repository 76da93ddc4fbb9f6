/*
 * Builds a header row with a title at top left and a clickable text at top right, above a wrapping
 * flexbox of rounded tag text views, one per item of type T. Callers register a render callback,
 * an item-click callback and a right-text click callback; these are stored in nullable fields and
 * read when tags are built or clicked. itemList mirrors the tag box children by index: setItems
 * rebuilds every tag, and addItem inserts one. Register render before adding items, because each
 * tag runs it only once, when it is created.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.anko._FlexboxLayout

import app.ui.text.medium
import app.res.ids.drawable.gradientDrawable

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.internals.AnkoInternals

class TagBoxView<T>(context: Context) : _ConstraintLayout(context) {
    val titleView: TextView
    val rightView: TextView
    private var rightClickListener: ((View) -> Unit)? = null

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    var rightText: String
        get() = rightView.text.toString()
        set(text) {
            rightView.text = text
        }

    private val itemList = arrayListOf<T>()

    /**
     * Runs once per tag inside addChild, after the default styling, so it can override any of
     * those defaults; tags that already exist are not re-rendered.
     */
    private var renderCallback: ((T, TextView, Int) -> Unit)? = null

    private var itemClickListener: ((View, T) -> Unit)? = null

    val tagBox: FlexboxLayout


    init {
        titleView = textView {
            // This id lets tagBox constrain its top to the bottom of the title.
            id = R.id.titleId
            textSize = 15f
            textColorResource = R.color.bassText
            medium()
        }.lparams {
            topToTop = 0
            startToStart = 0
            leftMargin = context.dip(16)
            topMargin = context.dip(13)
        }

        rightView = textView {
            textSize = 14f
            drawablePadding(context.dip(4))
            leftPadding = context.dip(8)
            this.textColor = 0xff666666.toInt()
            // The listener reads rightClickListener at click time, so rightClick may be registered
            // after construction.
            setOnClickListener(RightClickListener(this))
        }.lparams {
            topToTop = 0
            endToEnd = 0
            rightMargin = context.dip(16)
            topMargin = context.dip(13)
        }
        tagBox = _FlexboxLayout(context).apply {
            alignContent = AlignContent.STRETCH
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.FLEX_START
            horizontalPadding = context.dip(16)
            // Added to this layout by hand because it is built with a plain constructor; the
            // lparams call that follows then sets its constraint parameters.
            AnkoInternals.addView(this@TagBoxView, this)
        }.lparams(matchParent, wrapContent) {
            topMargin = context.dip(12)
            topToBottom = R.id.titleId
            startToStart = 0
        }
    }


    /**
     * Captures the item itself, not its index, so a click still reports the right item after later
     * inserts shift the positions.
     */
    private inner class ItemClickListener(val view: TextView, val item: T) : View.OnClickListener {
        override fun onClick(v: View?) {
            itemClickListener?.invoke(view, item)
        }

    }

    private fun addChild(position: Int, item: T) {
        tagBox.apply {
            // Builds the text view with tagBox as owner; dynamicView.view is that text view, which
            // is inserted at the given position below.
            val dynamicView = AnkoContext.create(context, tagBox).apply {
                textView {
                    gravity = Gravity.CENTER
                    textSize = 13f
                    drawablePadding(context.dip(2))
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.bassText

                    background = gradientDrawable {
                        cornerRadius = context.dip(30).toFloat()
                        setColor(0xFFF2F2F2.toInt())
                    }
                    verticalPadding = context.dip(6)
                    horizontalPadding = context.dip(16)
                    // position is the index the tag is being inserted at, which is the same as the
                    // item's index in itemList.
                    renderCallback?.invoke(item, this, position)
                    setOnClickListener(ItemClickListener(this, item))
                }
            }
            tagBox.apply {
                // position must be within 0..childCount. For example, with three tags, position 3
                // appends and position 0 puts the new tag first.
                addView(dynamicView.view, position, FlexboxLayout.LayoutParams(wrapContent, wrapContent).apply {
                    horizontalMargin = context.dip(4)
                    bottomMargin = context.dip(11)
                })
            }
        }

    }


    fun rightClick(rightClick: (View) -> Unit) {
        rightClickListener = rightClick
    }

    fun itemClick(itemClick: (View, T) -> Unit) {
        itemClickListener = itemClick
    }

    fun render(render: (T, TextView, Int) -> Unit) {
        renderCallback = render
    }

    private inner class RightClickListener(val view: TextView) : View.OnClickListener {

        override fun onClick(v: View) {
            rightClickListener?.invoke(view)
        }
    }

    fun clear() {

        itemList.clear()

        tagBox.removeAllViews()

    }

    fun addItem(item: T, position: Int) {

        // This throws if position is greater than the list size, and it runs before addChild, so a
        // bad position adds no view.
        itemList.add(position, item)

        addChild(position, item)
    }

    private fun createView() {

        tagBox.removeAllViews()

        itemList.forEachIndexed { index, item -> addChild(index, item) }

    }

    // Places the drawable on the side of the right text view given by the gravity.
    fun icon(resourceId: Int, gravity: Int = Gravity.END) {
        // START and LEFT map to slot 0, TOP to 1 and BOTTOM to 3; END, RIGHT and any other value
        // fall through to slot 2.
        when (gravity) {
            Gravity.START, Gravity.LEFT -> rightView.setDrawable(drawableOf(resourceId), 0)
            Gravity.TOP -> rightView.setDrawable(drawableOf(resourceId), 1)
            Gravity.BOTTOM -> rightView.setDrawable(drawableOf(resourceId), 3)
            else -> rightView.setDrawable(drawableOf(resourceId), 2)
        }

    }

    fun setItems(items: List<T>) {
        // The items are copied, so later changes to the caller's list don't reach the view unless
        // setItems is called again.
        itemList.clear()
        itemList.addAll(items)
        createView()

    }

    fun getItems(): List<T> {
        // Returns the backing list itself under a read-only type, so it reflects later addItem,
        // setItems and clear calls.
        return itemList
    }


}
