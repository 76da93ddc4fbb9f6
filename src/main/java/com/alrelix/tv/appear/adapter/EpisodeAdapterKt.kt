/*
 * Builds the view factory for an episode grid in a RecyclerView: each cell is a square frame
 * holding a centered title, a small text badge pinned top-end and a small image pinned bottom-end.
 * The square's side comes from selectionViewHeight, which reads the app's orientation each time it
 * is read, so cells follow the orientation current when their layout params are made.
 */
package com.alrelix.tv.appear.adapter

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import app.ui.text.medium
import com.alrelix.rely.screenHeight
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

/**
 * Every read of this property calls adapter again and returns a new adapter.
 */
val RecyclerView.episodeAdapter: RecyclerViewAdapter<Resource>
    get() = adapter {
        frameLayout {
            layoutParams = FrameLayout.LayoutParams(selectionViewHeight, selectionViewHeight)
            // Selected cells get a white fill with a colored 1dp stroke; unselected cells get a
            // light grey fill and a stroke color of 0x0, whose alpha is zero, so no border shows.
            fun bg(selected: Boolean) = gradientDrawable {
                setColor(if (selected) ContextCompat.getColor(context, R.color.white) else 0xfff6f6f6.toInt())
                setCornerRadius(dip(2).toFloat())
                setStroke(dip(1), if (selected) ContextCompat.getColor(context, R.color.triple) else 0x0)
            }
            // Both variants share one corner radius and stroke width, so changing state changes
            // only colors, never the cell's size.
            background = stateListDrawable {
                addState(bg(true), true)
                addState(bg(false), false)
            }
            textView {
                id = R.id.titleId
                maxLines = 1
                textSize = 15f
                gravity = Gravity.CENTER
                medium()
                textColorResource = R.color.midrangeText
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            textView {
                id = R.id.stateId
                textSize = 8f
                text = context.getString(R.string.sorce)
                gravity = Gravity.CENTER
                background = gradientDrawable {
                    setColor(0xffe9b971.toInt())
                    cornerRadius = dip(2).toFloat()
                }
                horizontalPadding = dip(3)
                textColor = 0xff4a3104.toInt()
            }.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.TOP or Gravity.END
            }
            imageView {
                id = R.id.coverId
            }.layoutParams = FrameLayout.LayoutParams(dip(6), dip(8)).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                rightMargin = dip(2)
            }
        }
    }

// Side of one square episode cell: six cells per row, leaving room for eight 16dp gaps.
val selectionViewHeight: Int
    get() {
        val configuration = app.resources.configuration
        // Example: a 1080px-wide portrait screen at density 3 gives dip(16)=48, so (1080 - 384) /
        // 6 = 116px, with integer division dropping any remainder.
        return if (configuration.orientation == ORIENTATION_PORTRAIT) {
            (app.screenWidth - app.dip(16) * 8) / 6
        } else {
            (app.screenHeight - app.dip(16) * 8) / 6
        }
    }
