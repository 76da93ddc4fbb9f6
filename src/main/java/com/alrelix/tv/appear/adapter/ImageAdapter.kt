/*
 * Builds and fills the pages of an image banner carousel. onCreateHolder lays out each page in
 * code with Anko: a full-size cover image, with a one-line title pinned to the bottom over a
 * dark-to-transparent gradient. ViewHolder then finds both views by the ids set there, so those
 * ids must stay in step. onBindView sets the title from the image name and loads the horizontal
 * cover after passing it through withLSuffix.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Image
import com.alrelix.tv.support.withLSuffix
import com.alrelix.view.drawableOf
import com.youth.banner.adapter.BannerAdapter

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * 轮播图片
 */
class ImageAdapter(val data: List<Image>) :
    BannerAdapter<Image, ImageAdapter.ViewHolder>(data) {

    /**
     * Lookups work only on views built by onCreateHolder, which assigns coverId and titleId; any
     * other layout would fail here.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: SimpleDraweeView = view.findViewById(R.id.coverId)
        val title: TextView = view.findViewById(R.id.titleId)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // AnkoContext builds the tree without attaching it; .view returns the root frameLayout for
        // the holder to wrap.
        return ImageAdapter.ViewHolder(AnkoContext.create(parent.context).apply {
            frameLayout {
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                // The placeholder is resolved once per created page and may be null.
                val holder = drawableOf(R.drawable.default_cover_h)
                ankoView({ SimpleDraweeView(it) }, 0) {
                    id = R.id.coverId
                    // CENTER_CROP fills the page and crops the overflow; each loaded image fades
                    // in over 300 ms.
                    val hierarchy = GenericDraweeHierarchyBuilder(context.resources)
                        .setFadeDuration(300)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    // Without a drawable, the hierarchy is built with no placeholder.
                    if (holder != null) {
                        hierarchy.setPlaceholderImage(holder)
                    }
                    setHierarchy(hierarchy.build())
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }

                textView {
                    id = R.id.titleId
                    maxLines = 1
                    textSize = 12f
                    textColor = Color.WHITE
                    ellipsize = TextUtils.TruncateAt.END
                    verticalPadding = dip(4)
                    leftPadding = dip(12)
                    // The 56dp right padding against 12dp on the left makes the ellipsis start
                    // 56dp before the right edge.
                    rightPadding = dip(56)
                    // 0xAA020202 exceeds Int.MAX_VALUE as a literal, hence Long then toInt. It
                    // gives a semi-opaque dark bottom that fades to transparent upward, behind the
                    // white text.
                    background = GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(0xAA020202L.toInt(), Color.TRANSPARENT)
                    )

                    // Height wraps the single line, and bottom gravity keeps the strip on the
                    // image's lower edge.
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        gravity = Gravity.BOTTOM
                    }
                }
            }
        }.view)
    }

    override fun onBindView(holder: ViewHolder, data: Image, position: Int, size: Int) {
        holder.title.text = data.name
        // The placeholder shows until the loaded cover replaces it.
        holder.cover.setImageURI(data.horizontalCover.withLSuffix())
    }

}
