/*
 * Builds a RecyclerView adapter for mixed feed rows, each a ConstraintLayout with a rounded cover
 * on the left, three one-line texts stacked to its right and an ad badge laid over the cover. The
 * adapter block builds the row views and gives each one an id, and the onBind callback later finds
 * those views by id and fills them depending on whether the item is a Recommend or an Advertising.
 * Because this is a property getter, each read runs the body again and returns a new adapter with
 * its own bind callback.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Advertising
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Recommend
import com.alrelix.tv.support.withMSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.drawableOf
import com.alrelix.view.visible
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * 推荐页面的适配器
 */
val RecyclerView.recommendAdapter: RecyclerViewAdapter<MultipleBean>
    get() {
        val recyclerAdapter = adapter<MultipleBean> {
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                // If this lookup returns null, the placeholder step below is skipped and the cover
                // has no placeholder image.
                val drawable = drawableOf(R.drawable.default_cover_h)
                // The trailing 0 is the theme argument, so no extra theme is applied to the cover
                // view.
                val cover = ankoView({
                    SimpleDraweeView(context).apply {
                        val builder = GenericDraweeHierarchyBuilder(context.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (drawable != null) {
                            builder.setPlaceholderImage(drawable)
                        }
                        setHierarchy(builder.build())
                    }
                }, 0) {
                    id = R.id.coverId
                    // Rounding is set on the hierarchy built above, with 4dp converted to pixels
                    // for the screen density.
                    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(context.dip(4).toFloat()))
                }.lparams(context.dip(128), context.dip(73)) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = context.dip(17)
                }

                textView {
                    id = R.id.titleId
                    textColorResource = R.color.bassText
                    textSize = 13f
                    maxLines = 1
                }.lparams(matchConstraint, wrapContent) {
                    startToEnd = cover.id
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = context.dip(10)
                    rightMargin = context.dip(17)
                    topMargin = context.dip(13)
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }

                textView {
                    id = R.id.contentId
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                    maxLines = 1 // 只显示一行
                }.lparams(matchConstraint, wrapContent) {
                    startToEnd = cover.id
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = context.dip(10)
                    rightMargin = context.dip(17)
                    topMargin = context.dip(2)
                    // Chaining each text to the bottom of the one above keeps the three texts in a
                    // vertical stack.
                    topToBottom = R.id.titleId
                }

                textView {
                    id = R.id.likedNumId
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                    maxLines = 1
                }.lparams(matchConstraint, wrapContent) {
                    startToEnd = cover.id
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = context.dip(10)
                    rightMargin = context.dip(17)
                    topMargin = context.dip(2)
                    topToBottom = R.id.contentId
                }

                textView {
                    id = R.id.advertising
                    // The badge starts hidden, and onBind sets its visibility for every Recommend
                    // and Advertising item.
                    visible(false)
                    text = context.getString(R.string.ad)
                    textSize = 12f
                    textColorResource = R.color.whiteText
                    verticalPadding = context.dip(2)
                    horizontalPadding = context.dip(4)
                    background = gradientDrawable {
                        // This ARGB value is black at alpha 0x66, so the badge is a translucent
                        // dark chip over the image.
                        setColor(0x66000000)
                        setCornerRadius(context.dip(2).toFloat())
                    }
                }.lparams {
                    startToStart = cover.id
                    topToTop = cover.id
                    topMargin = context.dip(4)
                    leftMargin = context.dip(4)
                }

            }
        }
        // Any MultipleBean that is neither type matches no branch, so the row keeps what it last
        // showed.
        recyclerAdapter.onBind { item, _, _ ->
            when (item) {
                is Recommend -> {
                    findViewById<SimpleDraweeView>(R.id.coverId)
                        .setImageURI(item.horizontalCover.withMSuffix() ?: "")
                    findViewById<TextView>(R.id.titleId).text = item.title
                    findViewById<TextView>(R.id.contentId).text = item.summary
                    // The badge is hidden explicitly because a reused row may last have shown an
                    // ad.
                    findViewById<View>(R.id.advertising).visible(false)
                }
                is Advertising -> {
                    // The ad material may be null, so its path and name are read with safe calls.
                    findViewById<SimpleDraweeView>(R.id.coverId)
                        .setImageURI(item.adMaterial?.path)
                    findViewById<TextView>(R.id.titleId).text = item.name
                    findViewById<TextView>(R.id.contentId).text = item.adMaterial?.name
                    findViewById<View>(R.id.advertising).visible(true)
                }
            }
        }
        return recyclerAdapter
    }
