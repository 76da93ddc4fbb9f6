/*
 * Lays out the home ad row in code inside a ConstraintLayout: the cover spans the width between
 * the padded edges, the title is chained under the cover by its id, and the ad label is anchored
 * to the cover's top-start corner. The cover is a public field and the private title is reached
 * through titleView(), so a binder can fill both without touching the constraints.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.roundCorners
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Home ad row (display type 8): a rounded 36:13 cover with an "ad" label, and the ad's name below.
 */
class ImageADView(context: Context) : _ConstraintLayout(context) {
    val cover: SimpleDraweeView = simpleDraweeView(R.drawable.default_cover_h) {
        id = R.id.coverId
        roundCorners(dip(4))
    }.lparams(width = matchConstraint, height = 0) {
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topMargin = dip(12)
        // With height 0 and a width spanning the parent, this ratio derives the height from the
        // width: a 360dp-wide cover is 130dp tall.
        dimensionRatio = "36:13"
    }
    private val title: TextView = textView {
        id = R.id.titleId
        textColorResource = R.color.bassText
        textSize = 14f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }.lparams(width = matchConstraint) {
        // Hangs from R.id.coverId, so the cover must keep that id for the title to sit 6dp below
        // it.
        topToBottom = R.id.coverId
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topMargin = dip(6)
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
        horizontalPadding = dip(13)
        // Added after the cover, so it is drawn above it; it needs no id because nothing
        // constrains to it.
        textView(R.string.ad) {
            textColorResource = R.color.whiteText
            textSize = 12f
            background = gradientDrawable {
                setColor(0x66000000)
                cornerRadius = dip(2).toFloat()
            }
            verticalPadding = dip(2)
            horizontalPadding = dip(4)
        }.lparams {
            leftMargin = dip(4)
            topMargin = dip(4)
            startToStart = R.id.coverId
            topToTop = R.id.coverId
        }
    }

    fun titleView(): TextView = title
}
