/*
 * Builds, with Anko views, a dimmed overlay whose horizontal row of five gesture hints is centered
 * vertically, with a rounded button under it. The init block creates the row and calls
 * addDoubleIconItem or addImageItem once per hint. Each of those appends one column of icons to
 * the row and then calls addTexts for that column's title and subtitle. The row's id must be set
 * before the button's layout params refer to it.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout

/**
 * Overlay that explains the player's touch gestures, with a confirm button below the hints.
 */
class PlayerHandleRemindView(context: Context) : _ConstraintLayout(context) {

    /**
     * Appends one hint column: a centered image in an 80dp-high box, then the texts. rotationX and
     * rotationY flip the image, and rotationY defaults to 0.
     */
    fun addImageItem(
        layout: _LinearLayout,
        imageResource: Int,
        rotationX: Float,
        title: String,
        sub: String,
        rotationY: Float = 0f
    ) {
        // Width 0 with weight 1 makes all five columns share the row width equally, whatever their
        // text lengths.
        layout.verticalLayout {
            gravity = Gravity.CENTER
            imageView {
                scaleType = ImageView.ScaleType.CENTER
                this.rotationX = rotationX
                this.rotationY = rotationY
                setImageResource(imageResource)
                layoutParams = LinearLayout.LayoutParams(wrapContent, dip(80))
            }
            addTexts(this, title, sub)
        }.layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    /**
     * Appends a column with two icons side by side, 4dp apart. rotation turns only the right-hand
     * icon, so init passes 180f to turn the adjust icon upside down for the left-side item.
     */
    fun addDoubleIconItem(
        layout: _LinearLayout,
        leftIcon: Int,
        rightIcon: Int,
        rotation: Float,
        title: String,
        sub: String
    ) {
        layout.verticalLayout {
            gravity = Gravity.CENTER
            linearLayout {
                gravity = Gravity.CENTER
                imageView {
                    setImageResource(leftIcon)
                }
                imageView {
                    this.rotation = rotation
                    setImageResource(rightIcon)
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(4)
                }
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, dip(80))
            addTexts(this, title, sub)
        }.layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    /**
     * Adds the white title, 16dp below the icon area, and the subtitle in the tripleText color,
     * both at 16sp. layout.dip converts the margin with the column's context.
     */
    fun addTexts(layout: _LinearLayout, title: String, sub: String) {
        layout.textView(title) {
            textColor = Color.WHITE
            textSize = 16f
        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            topMargin = layout.dip(16)
        }
        layout.textView(sub) {
            textColorResource = R.color.tripleText
            textSize = 16f
        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    }

    init {
        // ARGB literal: alpha 0x66 (102 of 255, about 40%) over black, so the player stays visible
        // behind the hints.
        this.backgroundColor = 0x66000000
        linearLayout {
            // The button below is placed with topToBottom = R.id.containerId, so this id ties the
            // two views together.
            id = R.id.containerId
            gravity = Gravity.CENTER
            addDoubleIconItem(
                this,
                R.drawable.ic_sliding_left,
                R.drawable.ic_adjust,
                180f,
                context.getString(R.string.left_scroll),
                context.getString(R.string.adjust_brightness)
            )
            // rotationY 180f mirrors the double-click icon for the left side, and the fourth item
            // uses the same icon unmirrored. The value 10 fills the format argument of the string.
            addImageItem(
                this,
                R.drawable.ic_dblclick,
                0f,
                context.getString(R.string.left_dbclick),
                context.getString(R.string.retreat_with_s, 10),
                180f,
            )
            addImageItem(
                this,
                R.drawable.ic_longpress,
                0f,
                context.getString(R.string.long_click),
                context.getString(R.string.fast_play)
            )
            addImageItem(
                this,
                R.drawable.ic_dblclick,
                0f,
                context.getString(R.string.right_dbclick),
                context.getString(R.string.fast_play_with_s, 10)
            )
            addDoubleIconItem(
                this,
                R.drawable.ic_adjust,
                R.drawable.ic_sliding_right,
                0f,
                context.getString(R.string.right_scroll),
                context.getString(R.string.volume_adjustment)
            )
        }.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Constraining to all four parent edges, with MATCH_CONSTRAINT width, stretches the
            // row across and centers it vertically.
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            // validate() makes ConstraintLayout resolve the constraint fields that were set
            // directly on the params object.
            validate()
        }
        textView(context.getString(R.string.i_know)) {
            verticalPadding = dip(8)
            horizontalPadding = dip(16)
            textColor = Color.WHITE
            // Fills with the triple color and rounds the corners with a 40dp radius.
            background = gradientDrawable {
                setColor(ContextCompat.getColor(this@textView.context, R.color.triple))
                cornerRadius = dip(40).toFloat()
            }
        }.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Being held by both the row's bottom and the parent's bottom, the button sits
            // centered in the space between them, at the default bias of 0.5.
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            topToBottom = R.id.containerId
            validate()
        }

    }
}
