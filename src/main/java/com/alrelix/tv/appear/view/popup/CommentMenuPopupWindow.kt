/*
 * A dark popup menu for a comment, with reply, copy and report buttons, built with Anko inside a
 * ConstraintLayout. createView lays out a rounded row of the three buttons over an IndicatorView
 * of the same color. The indicator is stretched from the row's top down to a 1x1 spacer placed
 * just below the row. Every button sends its clicked view to one shared listener, so the caller
 * tells the actions apart by view id. show installs that listener, then positions the window.
 */
package com.alrelix.tv.appear.view.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.IndicatorView
import com.alrelix.view.setDrawable
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CommentMenuPopupWindow(context: Context) : AnkoPopupWindow(context) {

    init {
        setAnimationStyle(R.style.fade_animation)
    }

    /**
     * Shared by all three buttons and set only by show; while it is null, taps are ignored.
     */
    private var clickListener: ((View) -> Unit)? = null


    override fun AnkoContext<Context>.createView() {
        isOutsideTouchable = true
        constraintLayout {
            // Added before the header, so the header draws on top of it. Its bounds run from the
            // header's top to the spacer's bottom, which is the header height plus 10dp plus 1px.
            // It is inset 16dp from each side.
            customView<IndicatorView> {
                indicatorSize = dip(14)
                indicatorRadians = 90
                indicatorColor = 0xff1f1f1f.toInt()
                gravity = Gravity.BOTTOM
            }.lparams(matchConstraint, matchConstraint) {
                startToStart = R.id.headerId
                topToTop = R.id.headerId
                endToEnd = R.id.headerId
                bottomToBottom = R.id.view1Id
                horizontalMargin = dip(16)
            }
            linearLayout {
                id = R.id.headerId
                background = gradientDrawable {
                    cornerRadius = dip(7).toFloat()
                    setColor(0xff1f1f1f.toInt())
                }
                textView {
                    id = R.id.replyId
                    setTextSize(11f)
                    text = context.getString(R.string.reply, *emptyArray<Any>())
                    textColor = -0x1
                    verticalPadding = dip(8)
                    setDrawable(R.drawable.ic_reply, 1)
                    horizontalPadding = dip(16)
                    setOnClickListener {
                        clickListener?.invoke(it)
                    }
                }
                textView {
                    id = R.id.copyId
                    setTextSize(11f)
                    text = context.getString(R.string.copy, *emptyArray<Any>())
                    setDrawable(R.drawable.ic_copy, 1)
                    textColor = -0x1
                    verticalPadding = dip(8)
                    horizontalPadding = dip(16)
                    setOnClickListener {
                        clickListener?.invoke(it)
                    }
                }
                textView {
                    id = R.id.reportId
                    setTextSize(11f)
                    text = context.getString(R.string.report, *emptyArray<Any>())
                    textColor = -0x1
                    setDrawable(R.drawable.ic_report, 1)
                    verticalPadding = dip(8)
                    horizontalPadding = dip(16)
                    setOnClickListener {
                        clickListener?.invoke(it)
                    }
                }
            }.lparams(wrapContent, wrapContent) {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // An invisible constraint target that gives the indicator a bottom edge 10dp below the
            // header.
            view {
                id = R.id.view1Id
            }.lparams(1, 1) {
                topToBottom = R.id.headerId
                topMargin = dip(10)
                startToStart = R.id.headerId
            }
        }
    }

    // Shows the menu above the anchor, shifted to the right
    fun show(anchor: View, clickBlock: (View) -> Unit) {
        // Assigned before showing, so taps go straight to this block; a later call replaces the
        // earlier block.
        clickListener = clickBlock
        // The default drop-down origin is the anchor's bottom edge. With an anchor 120px tall at
        // density 2, y is -(120 + 112) = -232, so the popup's top sits 112px above the anchor's
        // top.
        val y = -(anchor.height + anchor.context.dip(56))
        showAsDropDown(anchor, anchor.context.dip(64), y)
    }
}
