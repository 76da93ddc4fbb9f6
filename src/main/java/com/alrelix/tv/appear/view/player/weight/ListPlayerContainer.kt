/*
 * Builds a rounded video card in code as a frame layout whose children stack in the order they are
 * added: a view stub, the cover image, a centered play button, a duration label along the bottom
 * and a title label along the top, each drawn over the ones before it. The four views are created
 * in init and exposed as fields for callers to fill in. addPlayer then moves a player view into
 * the card as its last child, so it sits above everything else.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import com.alrelix.view.setBottomCornerRadius
import com.alrelix.view.roundCorners
import com.alrelix.view.setTopCornerRadius
import com.alrelix.view.visible

import com.facebook.drawee.drawable.ScalingUtils

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.viewStub
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView

class ListPlayerContainer(context: Context) : _FrameLayout(context) {
     val cover:SimpleDraweeView
     val duration:TextView
     val start:ImageView
     val title:TextView

    init {
        id = R.id.playerContanierId;
        viewStub().lparams(matchParent, matchParent)
        // 默认海报
        val placeholder = drawableOf(R.drawable.default_cover_h)
        // Theme 0 keeps the context's theme. The placeholder is set only when drawableOf returns
        // one, and the 8dp rounding matches the label backgrounds below.
        cover = ankoView({ SimpleDraweeView(it) }, 0) {
            id = R.id.coverId
            hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                setFadeDuration(300)
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                if (placeholder != null) {
                    setPlaceholderImage(placeholder)
                }
            }.build()
            roundCorners(dip(8))
        }.lparams(matchParent, matchParent)

        // 播放按钮
        start = imageView {
            id = R.id.start
            imageResource = R.drawable.ic_paly
        }.lparams {
            width = wrapContent
            height = wrapContent
            gravity = Gravity.CENTER
        }

        // 时长
        duration = textView {
            id = R.id.durationId
            textSize = 11f;
            textColorResource = R.color.white
            maxLines = 1
            gravity = Gravity.END
            horizontalPadding=dip(8);
            verticalPadding=dip(8);
            ellipsize = TextUtils.TruncateAt.END
            // 0x99000000 is too large for Int, so toInt() is needed. The gradient runs from
            // translucent black at the bottom edge to transparent, with only the bottom corners
            // rounded to follow the cover's 8dp corners.
            background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(0x99000000.toInt(), 0x00000000)).apply {
                setBottomCornerRadius(dip(8))
            }
           }.lparams () {
            width = matchParent
            height = wrapContent
            gravity = Gravity.BOTTOM or Gravity.END
        }
        // 标题
        title = textView {
            id = R.id.titleId
            textSize = 15f;
            textColorResource = R.color.white
            maxLines = 1
            horizontalPadding=dip(8);
            verticalPadding=dip(8);
            ellipsize = TextUtils.TruncateAt.END
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0x99000000.toInt(), 0x00000000)).apply {
                setTopCornerRadius(dip(8))
            }

        }.lparams {
            width = matchParent
            height = wrapContent
            gravity = Gravity.START
        }

    }
    /**
     * If the player is already a child, it is only passed to visible(true) and not added again.
     * Otherwise it is first detached from any other parent, since addView rejects a view that
     * still has one.
     */
    public fun addPlayer(player: View) {
        if (player.parent == this) {
            player.visible(true);
            return;
        }
        (player.parent as? ViewGroup)?.removeView(player);
        addView(player,matchParent,matchParent)
    }
}
