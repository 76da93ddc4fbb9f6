/*
 * Builds a RecyclerViewAdapter for ShortVideo items, with the row view laid out in code inside a
 * ConstraintLayout that has a white background. A rounded Fresco cover sits at the top start, with
 * a duration label over its bottom end corner. To its right come the title, then a round avatar
 * and nickname. The counts and a state label sit along the bottom. Each child gets a resource id,
 * and later constraints refer to it by that id.
 */
package com.alrelix.tv.appear.adapter

import com.facebook.drawee.drawable.ScalingUtils

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

import com.alrelix.view.drawableOf
import com.alrelix.view.roundAsCircle
import com.alrelix.view.roundCorners
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.lines
import org.jetbrains.anko.textView
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Because this is a getter, every read calls createAdapter again and returns a new adapter, so
 * callers should read it once and keep the result.
 */
val productionAdapter: RecyclerViewAdapter<ShortVideo>
    get() = createAdapter<ShortVideo> { _ ->
        ctx.constraintLayout {
            horizontalPadding = dip(16)
            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            backgroundColor = Color.WHITE

            // drawableOf can give null, so the placeholder is set only when a drawable was found.
            val defaultCover = drawableOf(this, R.drawable.default_cover_h)
            val coverContext = AnkoInternals.getContext(this)
            // The wrapped context is not used; the cover is built on the plain one.
            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            // The view is built by hand rather than through an Anko builder, so it has to be
            // attached with AnkoInternals.addView before lparams can give it ConstraintLayout
            // parameters.
            val cover = SimpleDraweeView(coverContext)
            val coverHierarchy = GenericDraweeHierarchyBuilder(coverContext.resources)
            // Loaded images fade in over 300 ms. CENTER_CROP fills the whole 128 by 73 dip box.
            coverHierarchy.setFadeDuration(300)
            coverHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            if (defaultCover != null) {
                coverHierarchy.setPlaceholderImage(defaultCover)
            }
            cover.hierarchy = coverHierarchy.build()
            cover.id = R.id.coverId
            cover.roundCorners(dip(4))
            AnkoInternals.addView(this, cover)
            cover.lparams(
                width = dip(128),
                height = dip(73)
            ) {
                // Zero is ConstraintLayout's parent id, so the cover is pinned to the parent's top
                // and start.
                topToTop = 0
                startToStart = 0
            }

            textView {
                id = R.id.durationId
                textColor = Color.WHITE
                textSize = 11f
            }.lparams(
                width = matchConstraint,
                height = wrapContent
            ) {
                // Aligning bottom and end to the cover puts the label inside the cover's bottom
                // end corner, 3 dip up and 6 dip in.
                bottomToBottom = R.id.coverId
                endToEnd = R.id.coverId
                bottomMargin = dip(3)
                rightMargin = dip(6)
            }

            textView {
                id = R.id.titleId
                textColorResource = R.color.bassText
                textSize = 15f
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(
                width = matchConstraint,
                height = wrapContent
            ) {
                // With a matchConstraint width, the title fills the space from 11 dip past the
                // cover to 13 dip before the parent's end. It is cut to one line with an ellipsis.
                startToEnd = R.id.coverId
                topToTop = R.id.coverId
                endToEnd = 0
                leftMargin = dip(11)
                rightMargin = dip(13)
            }

            val avatarContext = AnkoInternals.getContext(this)
            val defaultAvatar = avatarContext.drawableOf(R.drawable.ic_default_avatar)
            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            val avatar = SimpleDraweeView(avatarContext)
            val avatarHierarchy = GenericDraweeHierarchyBuilder(avatarContext.resources)
            avatarHierarchy.setFadeDuration(300)
            avatarHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            if (defaultAvatar != null) {
                avatarHierarchy.setPlaceholderImage(defaultAvatar)
                // The placeholder uses CENTER_INSIDE while the real image uses CENTER_CROP, so the
                // default icon fits whole inside the circle instead of being cropped.
                avatarHierarchy.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            }
            avatar.hierarchy = avatarHierarchy.build()
            avatar.roundAsCircle(true)
            avatar.id = R.id.avatarId
            AnkoInternals.addView(this, avatar)
            avatar.lparams(
                width = dip(23),
                height = dip(23)
            ) {
                // The 23 dip avatar sits 6 dip under the title and lines up with the title's
                // start.
                startToStart = R.id.titleId
                topToBottom = R.id.titleId
                topMargin = dip(6)
            }

            textView {
                id = R.id.nicknameId
                textSize = 11f
                textColorResource = R.color.blackSubtitle
                ellipsize = TextUtils.TruncateAt.END
                lines = 1
            }.lparams(
                width = matchConstraint,
                height = wrapContent
            ) {
                // Top and bottom constraints to the avatar centre the nickname on it vertically.
                // Its width runs from 9 dip past the avatar to the title's end.
                startToEnd = R.id.avatarId
                topToTop = R.id.avatarId
                bottomToBottom = R.id.avatarId
                endToEnd = R.id.titleId
                leftMargin = dip(9)
            }

            textView {
                id = R.id.totalNumId
                textColorResource = R.color.blackSubtitle
                textSize = 11f
            }.lparams(
                width = wrapContent,
                height = wrapContent
            ) {
                // This count shares the avatar's start edge and sits on the parent's bottom.
                startToStart = R.id.avatarId
                bottomToBottom = 0
            }

            textView {
                id = R.id.commandsId
                textColorResource = R.color.blackSubtitle
                textSize = 11f
            }.lparams(
                width = wrapContent,
                height = wrapContent
            ) {
                // The second count is centred vertically on the first and placed 9 dip after it.
                topToTop = R.id.totalNumId
                bottomToBottom = R.id.totalNumId
                startToEnd = R.id.totalNumId
                leftMargin = dip(9)
            }

            textView {
                id = R.id.stateId
                textSize = 11f
                gravity = Gravity.CENTER_VERTICAL
                // The ARGB literal is a Long because its alpha byte does not fit a signed Int, so
                // toInt is needed.
                textColor = 0xff5a5a5a.toInt()
            }.lparams(
                width = wrapContent,
                height = dip(20)
            ) {
                // The state label is anchored to the parent's bottom end corner. Its fixed 20 dip
                // height with CENTER_VERTICAL gravity keeps the text vertically centred.
                endToEnd = 0
                bottomToBottom = 0
            }

        }
    }
