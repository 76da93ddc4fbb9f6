/*
 * Builds one report option row: a full-width horizontal layout holding a title text and a check
 * box, using the ids that ReportItemBinder looks up.
 */
package com.alrelix.tv.appear.view.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.res.ids.drawable.stateListDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

object ReportOptionItem : (AnkoContext<ViewGroup>, Int) -> LinearLayout {
    override fun invoke(ankoContext: AnkoContext<ViewGroup>, index: Int): LinearLayout {
        val layout = ankoContext.linearLayout {
            lparams(matchParent, wrapContent)

            textView {
                id = R.id.titleId
                textColorResource = R.color.bassText
                verticalPadding = context.dip(4)
            }.lparams(0, wrapContent) {
                weight = 1f
                leftMargin = context.dip(16)
                gravity = Gravity.CENTER
            }

            checkBox {
                id = R.id.checkId
                padding = dip(4)
                // The button image comes from CheckBoxStateDrawable, which gets this check box so
                // it can load its checked and unchecked drawables.
                buttonDrawable = stateListDrawable(CheckBoxStateDrawable(this))
            }.lparams(wrapContent, wrapContent) {
                rightMargin = context.dip(8)
            }
        }

        return layout
    }
}
