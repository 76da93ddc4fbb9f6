/*
 * Shows up to maxLines items as rows in a vertical layout, followed by an optional "more"
 * TextView, and draws each row through a render function supplied by the caller. Setting items
 * copies them into a lazily created list, calls refresh and adjusts the vertical padding. refresh
 * reuses rows that carry this view's tag, inserts new rows where needed, removes surplus rows,
 * then shows or hides the more view. Call setRender before setting items, because rows are left
 * blank while render is null.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alrelix.tv.R
import org.jetbrains.anko.bottomPadding
import com.alrelix.view.setDrawable
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class CommentView<T>(context: Context) : _LinearLayout(context) {

    /**
     * Receives the row TextView, the item and the item's index.
     */
    private var render: ((TextView, T, Int) -> Unit)? = null

    var maxLines = 3
    var textSize = 12f
    var textColor = 0xff333333.toInt()
    var headerTextColor = 0xff5a5a5a.toInt()
    var bottomClolor = 0xfffaaa04.toInt()
    var bottomSize = 12f

    private val linePadding = dip(2)

    /**
     * The more view is built on first access, and bottomClolor and bottomSize are read only then,
     * so later changes to them do not reach it.
     */
    private val moreBottomViewDelegate = lazy {
        with(AnkoContext.create(context)) {
            textView {
                id = R.id.moreId
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                textColor = bottomClolor
                textSize = bottomSize
                topPadding = linePadding
                bottomPadding = dip(4)
            }
            view as TextView
        }
    }

    private val moreBottomView: TextView by moreBottomViewDelegate

    private val itemsDelegate = lazy { ArrayList<T>() }

    var items: List<T>
        get() = _items
        set(value) {
            // Copies the elements into the list this view owns, so later changes to the caller's
            // list are not seen.
            _items.clear()
            _items.addAll(value)
            refresh()
            // With linePadding at dip(2), a non-empty list gets 8dp of padding at the top and the
            // bottom.
            verticalPadding = if (_items.isEmpty()) 0 else 4*linePadding
        }

    init {
        backgroundColor = 0xffeeeeee.toInt()
        orientation = LinearLayout.VERTICAL
        horizontalPadding = dip(8)
    }


    private val _items by itemsDelegate

    /**
     * If the more view is already the last child, it is only made visible; otherwise it is removed
     * if present and added again at the end.
     */
    fun showMoreBottom() {
        if (getChildAt(childCount - 1) == moreBottomView) moreBottomView.visibility = View.VISIBLE
        else {
            removeView(moreBottomView)
            addView(moreBottomView)
        }
    }

    private val tag = "CommentView"


    fun createTextView(): View = with(AnkoContext.create(context)) {
        textView {
            // This tag lets refresh tell its own rows apart from the more view.
            tag = this@CommentView.tag
            textSize = 13f
            textColor = this@CommentView.textColor
            textSize = this@CommentView.textSize
            setLineSpacing(linePadding.toFloat(), 1f)
        }.lparams(matchParent, wrapContent)
        view
    }

    // Reuses or inserts one row per item up to maxLines, drops surplus rows and toggles the "more" view.
    fun refresh() {

        _items.forEachIndexed { index, comment ->
            if (index < maxLines) {
                // When there is no child at this index, or the child is the more view, a new row
                // is inserted before it.
                if (this.getChildAt(index)?.tag != tag) {
                    this.addView(createTextView(), index)
                }
                render?.invoke(this.getChildAt(index) as TextView, comment, index)
            }
        }

        val moreBottomCount = if (moreBottomView.parent == this) 1 else 0

        // Example: 3 rows plus the more view and 2 new items gives 4 children, so 4-2-1=1 view is
        // removed at index 2, and the more view is kept but hidden.
        if (childCount > _items.size) this.removeViews(_items.size, childCount - _items.size - moreBottomCount)
        if (_items.size > maxLines) showMoreBottom()
        else if (moreBottomCount > 0) moreBottomView.visibility = View.GONE
    }

    fun setRender(render: (TextView, T, Int) -> Unit) {
        this.render = render
    }

    fun setBottomText(text: String, drawable: Drawable?) {
        moreBottomView.text = text
        moreBottomView.setDrawable(drawable, 2)
    }


    /**
     * Builds "form", then a fixed reply word and "to" only when "to" is non-empty, then ":
     * content", and colours the sender and the reply target with headerTextColor.
     */
    fun appendComment(form: String, to: String, content: String): SpannableString {
        val buffer = StringBuffer()
        buffer.append(form)
        if (to.length > 0) {
            buffer.append(" ").append("\u56de\u590d").append(" ").append(to)
        }
        buffer.append(": ").append(content)
        val name = buffer.toString()

        // Search after the sender so a reply target contained in the sender's name is not matched there
        val fromIndex = name.indexOf(to, form.length)
        val spanToText = SpannableString(name)
        val foreForm = ForegroundColorSpan(headerTextColor)
        val foreTo = ForegroundColorSpan(headerTextColor)
        spanToText.setSpan(foreForm, 0, form.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // When "to" is empty, indexOf returns form.length, so this span covers no characters.
        spanToText.setSpan(foreTo, fromIndex, fromIndex + to.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanToText;
    }
}
