/*
 * Builds, with Anko's view DSL, the adapter and the row view for a RecyclerView list of DProgram
 * items, but does no data binding. Each row is a TelescopicLayout with a check box in its handle
 * and a ConstraintLayout in its content. The content holds a cover image, an overlay on it, a
 * title with a count badge, a progress line, and two status texts. Every child that other code or
 * other constraints must reach gets an R.id, and later views anchor to earlier ones through those
 * ids.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.view.anko.adapter
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import com.alrelix.tv.R
import com.alrelix.tv.model.DProgram
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.view
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.color
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * A property getter, so each read builds a new adapter. Its factory builds every row from the
 * RecyclerView's own context.
 */
val RecyclerView.downloadingPrpgramAdapter: RecyclerViewAdapter<DProgram>
    get() = adapter {
        this@downloadingPrpgramAdapter.context.downloadingPrpgramItemView
    }

/**
 * Each read inflates a whole new view tree. All rows share the same telescopicId.
 */
val Context.downloadingPrpgramItemView: TelescopicLayout
    get() = customView<TelescopicLayout> {
        id = R.id.telescopicId
        leftPadding = dip(16)
        layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(56))
        // The handle is 36dp wide. The check box inside it takes 4 + 20 + 4 = 28dp of that width.
        handleLength = dip(36)
        handle {
            checkBox {
                isChecked = false
                gravity = Gravity.CENTER
                leftPadding = dip(4)
                rightPadding = dip(4)
                // Clearing the platform button leaves only the state-list drawable set just below
                // as the visible mark.
                buttonDrawable = null
                // The state list holds two drawables, keyed by false and true.
                setDrawable(stateListDrawable {
                    addState(this@checkBox.drawableOf(R.drawable.ic_choose_nor), false)
                    addState(this@checkBox.drawableOf(R.drawable.ic_choose_up), true)
                }, 0) {
                    // Compound drawables draw only with bounds, so the icon is fixed at 20dp
                    // square.
                    setBounds(0, 0, this@checkBox.dip(20), this@checkBox.dip(20))
                }
            }
        }
        content {
            constraintLayout {
                rightPadding = dip(17)
                // This is the ConstraintLayout's context, used for both the drawee view and the
                // placeholder lookup.
                val coverContext = AnkoInternals.getContext(this)
                val placeholder = coverContext.drawableOf(R.mipmap.default_cover)
                ankoView({
                    SimpleDraweeView(coverContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(coverContext.resources)
                        builder.setFadeDuration(300)
                        // Center crop fills the fixed 89x50dp box, cutting off whichever sides
                        // overflow.
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        // drawableOf can yield null, and in that case the hierarchy is built with
                        // no placeholder at all.
                        if (placeholder != null) {
                            builder.setPlaceholderImage(placeholder)
                        }
                        hierarchy = builder.build()
                    }
                }, 0) {
                    // The overlay, the title and the other texts all constrain to this id, so it
                    // must stay set.
                    id = R.id.processingCoverId
                }.lparams(width = dip(89), height = dip(50)) {
                    // Only start, top and bottom are pinned, so the 50dp cover is centred
                    // vertically in the 56dp row.
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                textView {
                    id = R.id.downloadId
                    textSize = 11f
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    text = "\u4e0b\u8f7d\u4e2d"
                    // The alpha is 0x4D, which is 77 of 255 or about 30% opaque black, so the
                    // cover stays visible under the overlay.
                    backgroundColor = 0x4D000000L.color()
                    verticalPadding = dip(9)
                    setDrawable(R.drawable.ic_cache_icon_cacheing, 2) {
                        setBounds(0, 0, this@textView.dip(16), this@textView.dip(16))
                    }
                }.lparams(width = matchConstraint, height = matchConstraint) {
                    startToStart = R.id.processingCoverId
                    endToEnd = R.id.processingCoverId
                    topToTop = R.id.processingCoverId
                    bottomToBottom = R.id.processingCoverId
                }

                textView {
                    id = R.id.titleId
                    text = "\u6b63\u5728\u7f13\u5b58"
                    textSize = 12f
                    // The title's initial text stays until other code replaces it.
                    textColorResource = R.color.bassText
                }.lparams(width = wrapContent, height = wrapContent) {
                    startToEnd = R.id.processingCoverId
                    topToTop = R.id.processingCoverId
                    leftMargin = dip(4)
                }

                textView {
                    id = R.id.processingCountId
                    text = "0"
                    textSize = 9f
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    // A 14dp radius is more than half of the 16dp size, so the corners clamp and
                    // the badge draws as a round dot.
                    background = gradientDrawable {
                        setCornerRadius(this@textView.dip(14).toFloat())
                        setColor(0xFFF75D5D.color())
                    }
                }.lparams(dip(16), dip(16)) {
                    // Tying top and bottom to the title centres the badge vertically on the title
                    // line, 7dp after it.
                    startToEnd = R.id.titleId
                    topToTop = R.id.titleId
                    bottomToBottom = R.id.titleId
                    leftMargin = dip(7)
                }

                // This 2dp line acts as the track for the progress bar declared next.
                view { backgroundColorResource = R.color.midrange }.lparams(width = matchConstraint, height = dip(2)) {
                    startToEnd = R.id.processingCoverId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = R.id.processingAboutId
                    bottomMargin = dip(1)
                    leftMargin = dip(4)
                    rightMargin = dip(16)
                }
                // The progress on that line, which DownloadFragment's renderProgress sets each second.
                ankoView({ ProgressBar(it, null, android.R.attr.progressBarStyleHorizontal) }, 0) { id = R.id.progress; max = 100 }
                        .lparams(matchConstraint, dip(2)) {
                            // These constraints match the track line's exactly, so the bar lies on
                            // top of it and covers the same span, 1dp above the about text.
                            startToEnd = R.id.processingCoverId; endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToTop = R.id.processingAboutId; bottomMargin = dip(1); leftMargin = dip(4); rightMargin = dip(16)
                        }

                textView {
                    id = R.id.processingAboutId
                    textSize = 10f
                    gravity = Gravity.END
                    maxLines = 1
                    // Truncating at the start keeps the end of a long value visible on the single
                    // line.
                    ellipsize = TextUtils.TruncateAt.START
                    textColorResource = R.color.blackSubtitle
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Pinned to the cover's bottom and the parent's end, this text sets where the
                    // line and bar above it sit.
                    bottomToBottom = R.id.processingCoverId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }

                textView {
                    id = R.id.stateId
                    textSize = 10f
                    maxLines = 1
                    text = "\u4e0b\u8f7d\u4e2d"
                    textColorResource = R.color.blackSubtitle
                }.lparams(width = wrapContent, height = wrapContent) {
                    // The state text sits at the cover's bottom-left, 4dp from it, on the same
                    // baseline area as the about text.
                    bottomToBottom = R.id.processingCoverId
                    startToEnd = R.id.processingCoverId
                    leftMargin = dip(4)
                }
            }
        }
    }
