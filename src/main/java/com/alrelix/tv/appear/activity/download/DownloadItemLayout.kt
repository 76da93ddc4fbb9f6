/*
 * Builds the view for one cell of a download-selection grid. The cell is a square title label with
 * a rounded badge pinned to its top-end corner and a small icon at its bottom-end corner.
 * Instances act as a function from an Anko parent context to the finished ConstraintLayout.
 */
package com.alrelix.tv.appear.activity.download

import android.view.Gravity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import app.ui.text.fontWeight
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The recycler view is kept only so the builder can run inside its scope.
 */
class DownloadItemLayout(private val recyclerView: _RecyclerView
) : (AnkoContext<ViewGroup>, Int) -> ConstraintLayout {

    // The recycler view scope makes the outer lparams produce RecyclerView.LayoutParams
    override fun invoke(p1: AnkoContext<ViewGroup>, p2: Int) = with(recyclerView) {
        p1.run {
            // Children are added in order, so the badge and icon are drawn over the title, which
            // fills the whole cell.
            constraintLayout {
                textView {
                    id = R.id.titleId
                    backgroundColor = 0xFFF6F6F6.toInt()
                    gravity = Gravity.CENTER
                    textSize = 15f
                    fontWeight(600)
                    textColorResource = R.color.triple
                }.lparams {
                    width = matchConstraint
                    height = matchConstraint
                    // 0 is ConstraintLayout's PARENT_ID, so the title is pinned to all four parent
                    // edges.
                    startToStart = 0; endToEnd = 0; topToTop = 0; bottomToBottom = 0
                    // With both sizes set to matchConstraint, the 1:1 ratio takes the height from
                    // the width. A cell 120dp wide becomes 120dp tall, and this is what gives the
                    // wrap-content root its height.
                    dimensionRatio = "1:1"
                }
                textView {
                    id = R.id.stateId
                    textSize = 8f
                    textColor = 0xFF4A3104.toInt()
                    gravity = Gravity.CENTER
                    horizontalPadding = dip(3)
                    background = gradientDrawable {
                        setColor(0xFFE9B971.toInt())
                        // cornerRadius takes pixels, so the 2dp radius is converted with dip
                        // first.
                        cornerRadius = dip(2).toFloat()
                    }
                    setText(R.string.sorce)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    topToTop = PARENT_ID
                    endToEnd = PARENT_ID
                }
                imageView {
                    id = R.id.episode_state
                    imageResource = R.drawable.ic_downloa_complated_small
                }.lparams {
                    // This is a fixed 11dp square, kept 2dp in from the bottom-end corner by the
                    // margins below.
                    width = dip(11)
                    height = dip(11)
                    endToEnd = PARENT_ID
                    rightMargin = dip(2)
                    bottomMargin = dip(2)
                    bottomToBottom = PARENT_ID
                }
            }.lparams(matchParent, wrapContent)
        }
    }
}
