/*
 * Shows a dark rounded popup, dropped below an anchor view, where the user picks one of three
 * search types. The popup has a 14dp-wide IndicatorView arrow above a RadioGroup of three
 * text-only buttons. show() stores the click callback, shows the popup, then checks the button
 * that matches a numeric type code. Each button click passes its own view id to the stored
 * callback.
 */
package com.alrelix.tv.appear.view.popup

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.IndicatorView
import com.alrelix.view.color
import com.alrelix.view.enko.colorSelector
import app.res.ids.drawable.gradientDrawable

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RadioGroup
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class SearchTypePopupWindow(context: Context) : AnkoPopupWindow(context) {

    /**
     * Set by show() and called by every button's click listener, so clicks before the first show()
     * do nothing.
     */
    private var clickListener: ((Int) -> Unit)? = null
    /**
     * Captured during createView so that show() can change the checked button later; it stays null
     * until the view has been built.
     */
    private var radioGroup: RadioGroup? = null

    init {
        animationStyle = R.style.fade_animation
    }

    override fun AnkoContext<Context>.createView() {
        isOutsideTouchable = true
        constraintLayout {
            // A 1x1 view pinned to the parent's top-start corner, which the arrow and the group
            // are laid out against.
            view {
                id = R.id.view1Id
            }.lparams(1, 1) {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            customView<IndicatorView> {
                indicatorSize = dip(13)
                indicatorRadians = 90
                indicatorColor = 0xEE000000.color()
                gravity = Gravity.TOP
            }.lparams(dip(14), matchConstraint) {
                startToStart = R.id.headerId
                topToTop = R.id.view1Id
                bottomToTop = R.id.headerId
                horizontalMargin = dip(18)
            }

            radioGroup {
                id = R.id.headerId
                radioGroup = this
                gravity = Gravity.CENTER
                background = gradientDrawable {
                    setCornerRadius(dip(7).toFloat())
                    setColor(0xEE000000.color())
                }
                radioButton(R.id.programId, "影视")
                radioButton(R.id.shortVideoId, "导视")
                radioButton(R.id.userId, "搜用户")
            }.lparams(wrapContent, wrapContent) {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = R.id.view1Id
                topMargin = dip(10)
            }
        }
    }

    private fun _RadioGroup.radioButton(viewId: Int, content: String): RadioButton = radioButton {
        id = viewId
        text = content
        textSize = 13f
        horizontalPadding = dip(16)
        verticalPadding = dip(4)
        // Removing the button drawable hides the radio circle, so only the text shows, in one of
        // two colors chosen by a false or true state flag.
        buttonDrawable = null
        setTextColor(colorSelector {
            addColor(Color.WHITE, false)
            addColor(color(R.color.tripleText), true)
        })
        setOnClickListener {
            // The callback gets the resource id, such as R.id.userId, and not the 1/2/4 code that
            // show() accepts.
            clickListener?.invoke(viewId)
        }
    }

    fun show(type: Int, anchor: View, clickBlock: (Int) -> Unit) {
        clickListener = clickBlock
        showAsDropDown(anchor, anchor.context.dip(16), 0, Gravity.BOTTOM)
        // Runs after showAsDropDown; for example, type 4 checks userId, while an unmatched code
        // such as 3 falls back to programId, and the safe call skips the check while radioGroup is
        // null.
        radioGroup?.check(
            when (type) {
                1 -> R.id.programId
                2 -> R.id.shortVideoId
                4 -> R.id.userId
                else -> R.id.programId
            }
        )
    }
}
