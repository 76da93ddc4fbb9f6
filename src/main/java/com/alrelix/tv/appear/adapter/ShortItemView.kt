/*
 * Builds a list row in code: a rounded cover on the left with a duration label laid over its
 * bottom edge, and to its right a title, an avatar with a nickname, play and comment counts, and a
 * square icon pinned to the right edge. Every child is placed through ConstraintLayout constraints
 * that point at sibling ids. The row fills in no text or image data itself; each child can be
 * reached by the id set on it here.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R

import com.alrelix.view.roundCorners
import com.alrelix.view.roundAsCircle
import com.alrelix.view.drawableOf

import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ShortItemView(context: Context) : _ConstraintLayout(context) {
    init {
        // The row takes the full parent width, and its height comes from its content, which is
        // mostly the 73dp cover.
        layoutParams = ConstraintLayout.LayoutParams(
            matchParent,
            wrapContent
        )
        // If this placeholder drawable does not resolve, the cover gets no placeholder (see the
        // let below).
        val coverHolder = drawableOf(R.drawable.default_cover_h)
        val coverContext = AnkoInternals.getContext(this)
        // the drawee is built on the layout's own context, not the wrapped one
        ankoView({ _ ->
            SimpleDraweeView(coverContext).apply {
                hierarchy = GenericDraweeHierarchyBuilder(coverContext.resources).apply {
                    setFadeDuration(300)
                    // Center crop fills the fixed 128x73dp box and trims the overflow, so covers
                    // of any aspect ratio keep the same row height.
                    setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    coverHolder?.let { setPlaceholderImage(it) }
                }.build()
            }
        }, 0) {
            // The 4dp radius matches the cornerRadius on the duration label's background, so the
            // overlay's corners line up with the cover's.
            roundCorners(dip(4))
            id = R.id.coverId
        }.lparams(
                width = dip(128),
                height = dip(73)
        ){
            leftMargin = dip(16)
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        with(this) {
            textView {
                id = R.id.durationId
                textSize = 10F
                // Start and end are both tied to the cover, so the label is exactly as wide as the
                // cover, and END gravity puts the text at its right edge.
                gravity = Gravity.END
                textColorResource = R.color.whiteText
                horizontalPadding = dip(6)
                verticalPadding = dip(3)
                // A BOTTOM_TOP gradient goes from a partly opaque dark color at the bottom to a
                // fully transparent one, shading only behind the text.
                background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(0x66020202, 0x00020202)).apply { cornerRadius = dip(4).toFloat() }
            }.lparams(
                width = matchConstraint,
                height = wrapContent
            ){
                bottomToBottom = R.id.coverId
                startToStart = R.id.coverId
                endToEnd = R.id.coverId
            }

            textView {
                id = R.id.titleId
                textColorResource = R.color.bassText
                textSize = 15F
                // One fixed line, with ellipsis at the end, keeps the title's height steady so the
                // avatar row below it does not shift.
                lines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(
                width = matchConstraint,
                height = wrapContent
            ){
                leftMargin = dip(11)
                rightMargin = dip(25)
                startToEnd = R.id.coverId
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // The title's top lines up with the cover's top, and its width runs from the
                // cover's end to the parent's end, less the margins.
                topToTop = R.id.coverId
            }

            val avatarContext = AnkoInternals.getContext(this)
            val avatarHolder = avatarContext.drawableOf(R.drawable.ic_default_avatar)
            ankoView({ _ ->
                SimpleDraweeView(avatarContext).apply {
                    hierarchy = GenericDraweeHierarchyBuilder(avatarContext.resources).apply {
                        setFadeDuration(300)
                        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        // The placeholder and its scale type are set only when the avatar
                        // placeholder resolved.
                        avatarHolder?.let {
                            setPlaceholderImage(it)
                            // CENTER_INSIDE never enlarges the placeholder, so a small default
                            // avatar stays centered inside the 23dp circle.
                            setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        }
                    }.build()
                }
            }, 0) {
                id = R.id.avatarId
                roundAsCircle(true)
            }.lparams(
                width = dip(23),
                height = dip(23)
            ){
                topMargin = dip(6)
                startToStart = R.id.titleId
                // The avatar sits 6dp below the title and starts at the title's start.
                topToBottom = R.id.titleId
            }
            textView {
                id = R.id.nicknameId
                textColorResource = R.color.blackSubtitle
                textSize = 11F
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(
                width = matchConstraint,
                height = wrapContent
            ){
                leftMargin = dip(9)
                startToEnd = R.id.avatarId
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = R.id.avatarId
                // With both top and bottom tied to the avatar, the nickname is centered vertically
                // on it.
                bottomToBottom = R.id.avatarId
            }
            textView {
                id = R.id.playNumberId
                textColorResource = R.color.blackSubtitle
                textSize = 11F
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(
                width = wrapContent,
                height = wrapContent
            ){
                startToStart = R.id.titleId
                // The play count's bottom sits on the cover's bottom, so the counts line up with
                // the duration label.
                bottomToBottom = R.id.coverId
            }
            textView {
                id = R.id.commentNumberId
                textColorResource = R.color.blackSubtitle
                textSize = 11F
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(
                width = wrapContent,
                height = wrapContent
            ){
                leftMargin = dip(9)
                topToTop = R.id.playNumberId
                bottomToBottom = R.id.playNumberId
                // The comment count follows the play count 9dp after it, on the same vertical
                // center.
                startToEnd = R.id.playNumberId
            }
            imageView {
                id = R.id.likeButtonId
                setImageResource(R.drawable.ic_menu_small)
            }.lparams(
                width = 0,
                height = matchConstraint
            ){
                // Both dimensions are 0 (match constraint), so the height runs from the play
                // count's top to the cover's bottom, and the 1:1 ratio sets the width to that same
                // value, which makes the icon square.
                dimensionRatio = "1:1"
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = dip(13)
                topToTop = R.id.playNumberId
                bottomToBottom = R.id.coverId
            }
        }
    }
}
