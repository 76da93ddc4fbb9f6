/*
 * Builds the list adapter for followed programmes, where each row pairs a selection checkbox with
 * a cover and five single-line text fields. Views are created once per row and found again by id
 * when a row is bound. Binding fills the fields from the follow's programme. A follow with no
 * programme is cleared through clearFollowedProgrammeRow, so a recycled row keeps no text or cover
 * from an earlier item.
 */
package com.alrelix.tv.appear.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.util.format
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.anko.adapter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.support.withMSuffix
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.drawableOf
import com.alrelix.view.drawablePadding
import com.alrelix.view.setDrawable
import app.home.formatCount
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

/**
 * Each read of this property builds a new adapter, so callers should read it once and keep the
 * result rather than reading it on every use.
 */
val RecyclerView.collectionProgramAdapter: RecyclerViewAdapter<Follow>
    get() {
        // Both sizes are converted from dp to pixels through the application context before any
        // row exists, and every row created by this adapter shares them.
        val coverHeight = app.dip(150)
        val coverWidth = app.dip(110)
        return adapter<Follow> {
            // The telescopic layout holds two parts, a handle that carries the checkbox and a
            // content area that carries the programme details.
            ankoView({ TelescopicLayout(ctx) }, theme = 0) {
                horizontalPadding = dip(16)
                clipToPadding = false
                // The handle is sized to its content, so its width follows the checkbox plus its
                // 8dp right padding.
                handleLength = wrapContent
                layoutParams = ConstraintLayout.LayoutParams(matchParent, coverHeight)
                handle {
                    checkBox {
                        id = R.id.checkId
                        isChecked = false
                        rightPadding = dip(8)
                        visibility = View.VISIBLE
                        // The default button drawable is cleared so the state list set below is
                        // the only indicator drawn, which pairs ic_choose_nor with false and
                        // ic_choose_up with true.
                        buttonDrawable = null
                        setDrawable(stateListDrawable {
                            addState(drawableOf(R.drawable.ic_choose_nor), false)
                            addState(drawableOf(R.drawable.ic_choose_up), true)
                        })
                    }
                }
                content {
                    constraintLayout {
                        layoutParams = ConstraintLayout.LayoutParams(matchParent, coverHeight)
                        // The placeholder is looked up once per row, and when the lookup returns
                        // null the cover simply has no placeholder.
                        val defaultCover = context.drawableOf(R.mipmap.default_cover)
                        ankoView({ SimpleDraweeView(context) }, theme = 0) {
                            // Images fade in over 300 ms and are centre-cropped to fill the fixed
                            // cover box.
                            hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                                setFadeDuration(300)
                                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                if (defaultCover != null) {
                                    setPlaceholderImage(defaultCover)
                                }
                            }.build()
                            id = R.id.coverId
                        }.lparams(coverWidth, matchParent)
                        textView {
                            id = R.id.titleId
                            maxLines = 1
                            textSize = 16f
                            this.ellipsize = TextUtils.TruncateAt.END
                            this.textColorResource = R.color.bassText
                        }.lparams(matchConstraint, wrapContent) {
                            // Zero is ConstraintLayout's parent id, so the title is pinned to the
                            // top of the row, and the keyword line is then hung below it.
                            topToTop = 0
                            startToEnd = R.id.coverId
                            endToStart = R.id.attentionButtonId
                            topMargin = dip(10)
                            leftMargin = dip(12)
                        }

                        textView {
                            id = R.id.keywordId
                            maxLines = 1
                            textSize = 14f
                            this.ellipsize = TextUtils.TruncateAt.END
                            this.textColorResource = R.color.midrangeText
                        }.lparams(matchConstraint, wrapContent) {
                            topToBottom = R.id.titleId
                            startToEnd = R.id.coverId
                            endToStart = R.id.attentionButtonId
                            topMargin = dip(8)
                            leftMargin = dip(12)
                        }
                        textView {
                            id = R.id.summaryId
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            textSize = 14f
                            this.textColorResource = R.color.midrangeText
                        }.lparams(matchConstraint, wrapContent) {
                            // The lower fields are chained upward from the summary: the summary
                            // sits on the cover's bottom edge, the time sits above it, and the
                            // heat count sits above the time, each 8dp apart.
                            bottomToBottom = R.id.coverId
                            startToEnd = R.id.coverId
                            endToEnd = 0
                            bottomMargin = dip(10)
                            leftMargin = dip(12)
                        }
                        textView {
                            id = R.id.attentionNumId
                            maxLines = 1
                            textSize = 14f
                            gravity = Gravity.CENTER
                            setDrawable(drawableOf(R.drawable.ic_hot))
                            drawablePadding(dip(4))
                            textColorResource = R.color.midrangeText
                        }.lparams(wrapContent, wrapContent) {
                            bottomToTop = R.id.timeId
                            startToEnd = R.id.coverId
                            bottomMargin = dip(8)
                            leftMargin = dip(12)
                        }

                        textView {
                            id = R.id.timeId
                            maxLines = 1
                            textSize = 14f
                            gravity = Gravity.CENTER
                            textColorResource = R.color.midrangeText
                        }.lparams(wrapContent, wrapContent) {
                            bottomToTop = R.id.summaryId
                            startToEnd = R.id.coverId
                            bottomMargin = dip(8)
                            leftMargin = dip(12)
                        }
                    }
                }
            }
        }.onBind { follow, _, _ ->
            val programme = follow.programme ?: return@onBind clearFollowedProgrammeRow()
            findViewById<TextView>(R.id.titleId).text = programme.title
            findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(programme.verticalCover.withSSuffix())
            // The view count is passed through formatCount and written after a fixed label.
            findViewById<TextView>(R.id.attentionNumId).text = "热度" + formatCount(programme.viewsCount)
            // A null summary leaves only the label, so the row never shows the word null.
            findViewById<TextView>(R.id.summaryId).text = "简介：" + (programme.summary ?: "")
            findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(programme.verticalCover.withMSuffix())
            findViewById<TextView>(R.id.keywordId).text = StringBuilder().apply {
                programme.classifications?.forEach { item ->
                    if (!item.isNullOrEmpty()) {
                        // Non-empty classifications are joined with "·", so ["a", "b", ""] gives
                        // "a·b"; a null list leaves the keyword line empty.
                        append(if (isEmpty()) item else "·$item")
                    }
                }
            }.toString()
            try {
                // A null release time gives an empty date, so only the suffix is shown.
                findViewById<TextView>(R.id.timeId).text = "${programme.releaseTime?.format("yyyy-MM-dd").orEmpty()}上映"
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

/** Empties a followed-programme row, for a follow that carries no programme. */
internal fun View.clearFollowedProgrammeRow() {
    // Every text field that onBind fills is reset here, so nothing from an earlier item is left
    // behind.
    listOf(R.id.titleId, R.id.attentionNumId, R.id.summaryId, R.id.keywordId, R.id.timeId).forEach { findViewById<TextView>(it).text = "" }
    // The cast selects the String overload of setImageURI, so passing null removes the current
    // cover image.
    findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(null as String?)
}
