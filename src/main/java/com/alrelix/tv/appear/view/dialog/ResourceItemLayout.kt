/*
 * Builds one list item with Anko: a full-width constraint layout holding a square single-line
 * title and a small corner badge, which callers find by R.id.titleId and R.id.stateId.
 */
package com.alrelix.tv.appear.view.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.view.visible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * As a Function2, it fits any builder slot that takes an Anko context and an item position.
 */
object ResourceItemLayout : Function2<AnkoContext<ViewGroup>, Int, ConstraintLayout> {

    override fun invoke(ui: AnkoContext<ViewGroup>, positon: Int) = with(ui) {
        constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)

            textView {
                id = R.id.titleId
                maxLines = 1
                gravity = Gravity.CENTER
                background = gradientDrawable { titleBackground(this@textView) }
            }.lparams(matchParent, 0) {
                // Zero height plus a 1:1 ratio makes the title as tall as its width, so a 300 px
                // wide item gets a 300 px square.
                dimensionRatio = "1:1"
            }

            // Small badge pinned to the top end corner, hidden by default
            textView {
                id = R.id.stateId
                textSize = 8f
                text = context.getString(R.string.sorce, *emptyArray<Any>())
                gravity = Gravity.CENTER
                backgroundColor = 0xFFD9AB5A.toInt()
                verticalPadding = dip(1)
                textColor = 0xFF4A3104.toInt()
                visible(false)
            }.lparams(wrapContent, wrapContent) {
                // 0 is ConstraintLayout's parent id, so these two constraints attach the badge to
                // the parent's top and end edges.
                endToEnd = 0
                topToTop = 0
            }
        }
    }
}
