/*
 * Builds an advertising banner in code with Anko: a rounded cover image whose height follows its
 * width, a small ad label pinned to the cover's top-start corner, and a close button at the
 * cover's end that hides the banner when tapped. All children are created and constrained inside
 * the single constructor. The label and the close button place themselves through the cover's id,
 * coverId.
 */
package com.alrelix.tv.appear.view

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.res.ids.drawable.gradientDrawable
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import com.alrelix.view.roundCorners
import com.alrelix.view.visible

import com.facebook.drawee.drawable.ScalingUtils

import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class BannerAdView : _ConstraintLayout {
    /**
     * Assigned once in the constructor and readable from outside the class; it carries the id
     * coverId that the label and close button anchor to.
     */
    val cover: SimpleDraweeView

    constructor(context: Context) : super(context) {
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
        horizontalPadding = dip(13)
        val drawable = drawableOf(R.drawable.default_cover_h)
        val coverContext = AnkoInternals.getContext(this)
        cover = ankoView({
            SimpleDraweeView(coverContext).apply {
                val builder = GenericDraweeHierarchyBuilder(coverContext.resources)
                // Loaded images fade in over 300 ms and are centre-cropped to fill the whole
                // frame.
                builder.setFadeDuration(300)
                builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                // The placeholder is set only when drawableOf returns a drawable; otherwise the
                // hierarchy is built without one.
                if (drawable != null) builder.setPlaceholderImage(drawable)
                hierarchy = builder.build()
            }
        }, theme = 0) {
            id = R.id.coverId
            roundCorners(20f)
        }.lparams(width = matchConstraint, height = 0) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            dimensionRatio = "36:13"
        }

        textView {
            text = this.context.getString(R.string.ad, *emptyArray<Any>())
            textColorResource = R.color.whiteText
            setTextSize(12f)
            background = gradientDrawable {
                // The 0x66 alpha byte makes the black backing semi-transparent, so the cover shows
                // through behind the white label text.
                setColor(0x66000000.toInt())
                cornerRadius = dip(2).toFloat()
            }
            verticalPadding = dip(2)
            horizontalPadding = dip(4)
        }.lparams {
            leftMargin = dip(4)
            topMargin = dip(4)
            startToStart = R.id.coverId
            topToTop = R.id.coverId
        }

        imageView {
            id = R.id.closeId
            background = gradientDrawable {
                // The large 48 dp radius rounds the translucent white backing behind the tinted
                // close icon.
                cornerRadius = dip(48).toFloat()
                setColor(0x66ffffff.toInt())
            }
            verticalPadding = dip(5)
            setColorFilter(ContextCompat.getColor(this.context, R.color.midrangeTextNew))
            setImageResource(R.drawable.ic_close_mellow)
        }.lparams {
            topMargin = dip(8)
            rightMargin = dip(4)
            topToTop=R.id.summaryId
            bottomToBottom=R.id.summaryId
            // The button's end edge lines up with the cover's end edge, inset by its 4 dp margin.
            endToEnd=R.id.coverId
        }.setOnClickListener {
            // 点击关闭按钮隐藏整个广告
            visible(false)
        }
    }

}
