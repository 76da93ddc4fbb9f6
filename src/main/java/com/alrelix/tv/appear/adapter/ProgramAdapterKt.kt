/*
 * Builds a list adapter for NavigationProgram items, exposed as an extension property on
 * RecyclerView, with two row layouts assembled in code using Anko. The first row shows a wide
 * 33:14 cover with large rounded corners, and every other row shows a 16:9 cover with small
 * corners. The itemType rule chooses the layout by position. A single onBind block then fills the
 * title, summary, cover and state label in both layouts, because both create their views with the
 * same ids.
 */
package com.alrelix.tv.appear.adapter

import com.facebook.drawee.drawable.ScalingUtils

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.NavigationProgram
import com.alrelix.tv.support.withMSuffix
import com.alrelix.view.roundCorners
import com.alrelix.view.drawableOf
import com.alrelix.view.visible
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

/**
 * Item type returned only for position 0; every other position returns 0, which selects the else
 * branch of the view builder.
 */
private const val VIEW_TYPE_HORIZONTAL = 54745

/**
 * The getter has no backing field, so each read of this property runs the adapter builder again
 * and returns the adapter that build produces.
 */
val RecyclerView.programAdapter: RecyclerViewAdapter<NavigationProgram>
    get() = adapter<NavigationProgram> { itemType ->
        if (itemType == VIEW_TYPE_HORIZONTAL) {
            // Layout for position 0: the cover sits below the view with id groundTitleId, and the
            // title and summary stack under the cover.
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                // The drawable is loaded once per layout build and can be null; in that case no
                // placeholder is set on the cover.
                val defaultCover = drawableOf(R.drawable.default_cover_h)
                // The context of the ConstraintLayout under construction, used both to create the
                // SimpleDraweeView and to supply resources to its hierarchy builder.
                val draweeContext = AnkoInternals.getContext(this)
                // cover image with a fading, center-cropped placeholder
                ankoView({
                    SimpleDraweeView(draweeContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(draweeContext.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (defaultCover != null) {
                            builder.setPlaceholderImage(defaultCover)
                        }
                        setHierarchy(builder.build())
                    }
                }, 0) {
                    // This id is how onBind finds the cover and how the state label and title
                    // attach their constraints to it.
                    id = R.id.coverId
                    roundCorners(20f)
                }.lparams(matchParent, 0) { //h:33 v:14
                    // Height is 0, so it is derived from the width: a 330 px wide cover gets a
                    // height of 140 px.
                    dimensionRatio = "33:14"
                    topMargin = dip(9)
                    topToBottom = R.id.groundTitleId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
                // State label laid over the bottom edge of the cover, with its text right-aligned
                // inside 4dip right padding.
                textView {
                    id = R.id.stateId
                    textColorResource = R.color.white
                    textSize = 11f
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    rightPadding = dip(4)
                    gravity = Gravity.END
                    bottomPadding = dip(2)
                    // The gradient runs from nearly opaque dark at the bottom to fully transparent
                    // at the top, so the white text stays readable over any image.
                    background = GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(0xC9020202.toInt(), 0)).apply {
                        cornerRadius = dip(20).toFloat()
                    }
                }.lparams(matchConstraint, wrapContent) {
                    // The three constraints plus the matchConstraint width give the label exactly
                    // the cover's width, pinned to its bottom.
                    bottomToBottom = R.id.coverId
                    endToEnd = R.id.coverId
                    startToStart = R.id.coverId
                }
                // The title is one line high and sits 7dip below the cover.
                textView {
                    id = R.id.titleId
                    textColorResource = R.color.bassText
                    textSize = 13f
                    maxLines = 1
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(7)
                    topToBottom = R.id.coverId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
                textView {
                    id = R.id.summaryId
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                    maxLines = 1
                }.lparams(wrapContent, wrapContent) {
                    // The summary is chained under the title, so its position follows whatever
                    // height the title takes.
                    topToBottom = R.id.titleId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        } else {
            // Layout for all positions other than 0: the cover is pinned to the top and both sides
            // of the parent.
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                val defaultCover = drawableOf(R.drawable.default_cover_h)
                val draweeContext = AnkoInternals.getContext(this)
                // cover image with a fading, center-cropped placeholder
                ankoView({
                    SimpleDraweeView(draweeContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(draweeContext.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (defaultCover != null) {
                            builder.setPlaceholderImage(defaultCover)
                        }
                        setHierarchy(builder.build())
                    }
                }, 0) {
                    id = R.id.coverId
                    roundCorners(dip(4))
                }.lparams(matchConstraint, 0) { //h:16 v:9
                    // A row 320 px wide gets a cover 180 px tall.
                    dimensionRatio = "16:9"
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
                textView {
                    id = R.id.stateId
                    textColorResource = R.color.white
                    textSize = 11f
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    rightPadding = dip(4)
                    gravity = Gravity.END
                    bottomPadding = dip(2)
                    background = GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(0xC9020202.toInt(), 0)).apply {
                        // Small radius for the label background, matching the 4dip rounding of
                        // this layout's cover.
                        cornerRadius = dip(4).toFloat()
                    }
                }.lparams(matchConstraint, wrapContent) {
                    bottomToBottom = R.id.coverId
                    endToEnd = R.id.coverId
                    startToStart = R.id.coverId
                }
                textView {
                    id = R.id.titleId
                    textColorResource = R.color.bassText
                    textSize = 13f
                    maxLines = 1
                }.lparams(wrapContent, wrapContent) {
                    topToBottom = R.id.coverId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(7)
                }
                textView {
                    id = R.id.summaryId
                    // Only this layout's summary ellipsizes at the end; the first layout's summary
                    // is cut at one line with no ellipsis.
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                    maxLines = 1
                }.lparams(wrapContent, wrapContent) {
                    topToBottom = R.id.titleId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }
    }.also { adapter ->
        adapter.itemType { position, _ ->
            if (position == 0) VIEW_TYPE_HORIZONTAL else 0
        }
        // Runs with the row's root view as receiver, so each findViewById searches within that
        // row.
        adapter.onBind { item, _, _ ->
            findViewById<TextView>(R.id.titleId).text = item.name
            findViewById<TextView>(R.id.summaryId).text = item.summary
            val stateTv = findViewById<TextView>(R.id.stateId)
            val cover = item.horizontalCover
            // A null or empty cover URI resets the cover view to its placeholder.
            if (!cover.isNullOrEmpty()) {
                // The cover string passes through withMSuffix before Fresco loads it.
                findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(cover.withMSuffix())
            } else {
                // The cast picks the String overload of setImageURI; a bare null would be
                // ambiguous between it and the Uri overload. Clearing the image here keeps a
                // recycled row from showing the previous item's cover.
                findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(null as String?)
            }
            // The label is hidden only when updateState is 0. Any other value keeps it visible,
            // even one that produces empty text.
            stateTv.visible(item.updateState != 0)
            // Running on stateTv provides its context for getString, and with(item) exposes the
            // item's fields. For example, updateState 1 formats program_updating with
            // resourceCount, and updateState 2 formats all_episode_count with episodesCount.
            stateTv.text = stateTv.run {
                with(item) {
                    when (updateState) {
                        1 -> {
                            context.getString(R.string.program_updating, resourceCount)
                        }
                        2 -> {
                            context.getString(R.string.all_episode_count, episodesCount)
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
        }
    }
