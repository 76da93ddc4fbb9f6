/*
 * Builds one search result row entirely in code as a ConstraintLayout. A fixed-size cover sits at
 * the left with a label laid over its bottom edge, and a column of title, keyword and actor text
 * sits to its right. Two buttons are pinned near the cover's bottom, and a full-width selection
 * view and a centred link follow below. The class keeps no references to its children, so code
 * that fills them has to find them by the R.id values set here.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.SearchSelectionView
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.drawableOf
import com.alrelix.view.roundCorners
import android.view.View

import app.ui.text.medium
import app.res.ids.drawable.gradientDrawable

import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Search result row: cover with state label, title, keywords, actors,
 * play / download buttons, the selection view and a "see more" link.
 */
class SearchProgramItem(context: Context) : _ConstraintLayout(context) {


    init {
        horizontalPadding = dip(13)
        verticalPadding = dip(16)
        // The row fills the parent's width and is only as tall as its content needs.
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)

        // The placeholder is attached only when drawableOf returns a drawable, so a null result
        // leaves the cover without a placeholder instead of failing.
        val defaultV = drawableOf(R.drawable.default_cover_v)
        // Passing 0 as the theme to ankoView applies no theme override to the SimpleDraweeView.
        ankoView({ ctx ->
            SimpleDraweeView(ctx).apply {
                val builder = GenericDraweeHierarchyBuilder(ctx.resources)
                builder.setFadeDuration(300)
                // CENTER_CROP fills the whole 117 by 163 dip box and crops any overflow, so covers
                // of any shape keep the same size.
                builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                defaultV?.let {
                    builder.setPlaceholderImage(it)
                }
                hierarchy = builder.build()
            }
        }, 0) {
            id = R.id.coverId
            roundCorners(dip(4))
        }.lparams(dip(117), dip(163)) {
            // The cover has no vertical constraint, so ConstraintLayout keeps it at the top of the
            // row.
            startToStart = PARENT_ID

        }

        // This label is stretched to the cover's width by its start and end constraints and pinned
        // to the cover's bottom, so it draws over the image.
        textView {
            id = R.id.stateId
            textColorResource = R.color.white
            textSize = 11f
            ellipsize = TextUtils.TruncateAt.END
            setMaxLines(1)
            rightPadding = dip(6)
            gravity = Gravity.END
            verticalPadding = dip(3)

            // The gradient runs from the first color at the bottom to 0, which is fully
            // transparent, at the top, shading only the area behind the white text.
            background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(0x66020202, 0)).apply {
                cornerRadius = dip(4).toFloat()
            }
        }.lparams(matchConstraint, wrapContent) {
            bottomToBottom = R.id.coverId
            startToStart = R.id.coverId
            endToEnd = R.id.coverId
        }

        // With matchConstraint between the cover's end and the parent's end, the title has a
        // bounded width, so long text is ellipsized on its single line instead of overflowing.
        textView {
            id = R.id.titleId
            setMaxLines(1)
            textSize = 15f
            medium()
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.bassText
        }.lparams(matchConstraint, wrapContent) {
            topToTop = PARENT_ID
            startToEnd = R.id.coverId
            endToEnd = PARENT_ID
            leftMargin = dip(11)
        }

        // Starting at the title's start means the keyword line inherits the title's 11 dip offset
        // from the cover.
        textView {
            id = R.id.keywordId
            setMaxLines(1)
            textSize = 13f
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.blackSubtitle
        }.lparams(matchConstraint, wrapContent) {
            topToBottom = R.id.titleId
            startToStart = R.id.titleId
            endToEnd = PARENT_ID
            topMargin = dip(4)
        }

        textView {
            id = R.id.actorId
            setMaxLines(2)
            ellipsize = TextUtils.TruncateAt.END
            textSize = 13f
            textColorResource = R.color.blackSubtitle
        }.lparams(matchConstraint, wrapContent) {
            topToBottom = R.id.keywordId
            startToStart = R.id.keywordId
            endToEnd = PARENT_ID
            topMargin = dip(4)
        }


        textView {
            id = R.id.playNowId
            text = context.getString(R.string.play_now)
            textColor = Color.WHITE
            textSize = 14f
            gravity = Gravity.CENTER
            horizontalPadding = dip(13)

            background = gradientDrawable {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(0xFFFF5D80.toInt(), 0xFFF62350.toInt())
                // GradientDrawable limits the radius to half of the shorter side. At 30 dip high
                // the drawn radius is therefore 15 dip, giving fully rounded ends.
                cornerRadius = dip(22).toFloat()
            }
        }.lparams(wrapContent, dip(30)) {
            startToStart = R.id.actorId
            bottomToBottom = R.id.coverId
            bottomMargin = dip(10)
        }

        textView {
            id = R.id.downloadId
            text = context.getString(R.string.download)
            textColorResource = R.color.tripleText
            textSize = 14f
            gravity = Gravity.CENTER
            horizontalPadding = dip(17)
            // Only a 1 dip stroke is set, with no fill, so this button is an outline. A radius of
            // 15 dip is exactly half of its 30 dip height.
            background = gradientDrawable {
                cornerRadius = dip(15).toFloat()
                setStroke(dip(1), ContextCompat.getColor(this@textView.context, R.color.triple))
            }
            drawablePadding(dip(6))
            // The icon is sized to 17 dip square and tinted with the same color as the border, so
            // the icon and the outline match.
            setDrawable(R.drawable.ic_download_mellow_big) { setBounds(0, 0, dip(17), dip(17))
                    DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.triple)) }
        }.lparams(wrapContent, dip(30)) {
            startToEnd = R.id.playNowId
            bottomToBottom = R.id.playNowId
            leftMargin = dip(15)
        }


        // The selection view spans the row's full width and starts 16 dip below the buttons.
        customView<SearchSelectionView> {
            id = R.id.selectLayoutId
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(16)
            topToBottom = R.id.downloadId
            startToStart = PARENT_ID
        }

        textView {
            id = R.id.moreId
            textColorResource = R.color.tripleText
            textSize = 14f
            gravity = Gravity.CENTER_VERTICAL
            text = context.getString(R.string.see_more)
            // A fixed left-to-right direction keeps the text and its arrow in the same order in
            // right-to-left locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            topPadding = dip(12)
            drawablePadding(dip(4))
            // The arrow is tinted with the label's text color and sized to 5.5 by 9 dip before it
            // is attached.
            drawableOf(R.drawable.ic_icon_next)?.let {
                DrawableCompat.setTintList(it,
                        ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.tripleText)))
                it.setBounds(0, 0, dip(5.5f), dip(9))
                setDrawable(it, 1)
            }

        }.lparams(wrapContent, wrapContent) {
            // Constraining both the start and the end to the parent centres this wrap-content link
            // horizontally.
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topToBottom = R.id.selectLayoutId
        }

    }


}
