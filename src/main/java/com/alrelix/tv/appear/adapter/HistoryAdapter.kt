/*
 * Builds two RecyclerView adapters that show watch-history items, plus a rule that decides whether
 * a history entry is a program. historyAdapter picks a row layout from each item's dataType: a
 * plain section title, or a TelescopicLayout with a hidden checkbox handle and a cover-and-text
 * content block. historyNormalAdapter uses a single card layout, binds each History's cover,
 * title, update summary and watch percentage into it, and reads those views back by the ids set at
 * creation. In both adapters a click reads isProgram to open either programDetail or
 * shortVideoDetail.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.alrelix.view.roundCorners
import com.alrelix.view.setDrawable
import com.alrelix.view.visible
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import kotlin.math.max
import kotlin.math.min

/**
 * An explicit type wins: 0 means program and 1 means not. Any other type falls back to whether
 * programme is set, so a type of 2 with a non-null programme counts as a program.
 */
val History.isProgram: Boolean
    get() {
        if (type == 0) return true
        if (type == 1) return false
        if (programme != null) return true
        return false
    }

/**
 * The builder lambda receives the view type returned by itemType below, which is each
 * MultipleBean's dataType, so title rows and history rows get different layouts.
 */
val RecyclerView.historyAdapter: RecyclerViewAdapter<MultipleBean>
    get() {
        return adapter<MultipleBean> {
            // 54745 marks a section title row
            if (it == 54745) textView {
                textColorResource = R.color.bassText
                textSize = 15f
                verticalPadding = dip(8)
                leftPadding = dip(13)
            } else ankoView({ ctx -> TelescopicLayout(ctx) }, 0) {
                // Turning clipping off lets children draw into the 8dp vertical padding instead of
                // being cut at it.
                setClipToPadding(false)
                handleLength = dip(45)
                // Every history row is a fixed 80dp tall and as wide as the parent.
                layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(80))
                verticalPadding = dip(8)
                handle {
                    // The checkbox starts unchecked and GONE, so a row shows no selection control
                    // until its visibility is changed through R.id.checkId.
                    checkBox {
                        id = R.id.checkId
                        isChecked = false
                        visibility = View.GONE
                        rightPadding = dip(5)
                        leftPadding = dip(13)
                        // Clearing buttonDrawable drops the platform check mark, so only the
                        // two-state choose icon drawn at 19dp square is shown.
                        buttonDrawable = null
                        setDrawable(stateListDrawable {
                            addState(drawableOf(R.drawable.ic_choose_nor), false)
                            addState(drawableOf(R.drawable.ic_choose_up), true)
                        }, 0) { setBounds(0, 0, dip(19), dip(19)) }
                    }
                }

                content {
                    constraintLayout {
                        // drawableOf can give null here, so the placeholder is only set when a
                        // drawable was found.
                        val defaultB = drawableOf(R.drawable.default_cover_h)
                        val imageId = R.id.coverId
                        val titleId = R.id.titleId
                        val summaryId = R.id.summaryId
                        val progressId = R.id.progress
                        // The cover is 113x64dp, center-cropped, fades in over 300ms and has 4dp
                        // rounded corners.
                        ankoView({ ctx -> SimpleDraweeView(ctx) }, 0) {
                            hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                                setFadeDuration(300)
                                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                if (defaultB != null) setPlaceholderImage(defaultB)
                            }.build()
                            id = imageId
                            roundCorners(dip(4))
                        }.lparams(dip(113), dip(64)) {
                            leftMargin = dip(13)
                            startToStart = PARENT_ID
                            topToTop = PARENT_ID
                        }

                        // The title fills the space from the cover's end to the parent's end,
                        // minus a 27dp right margin, and is cut to two lines with an ellipsis.
                        textView {
                            id = titleId
                            ellipsize = TextUtils.TruncateAt.END
                            lines = 2
                            textColorResource = R.color.bassText
                            textSize = 15f
                        }.lparams(matchConstraint, wrapContent) {
                            leftMargin = dip(9)
                            rightMargin = dip(27)
                            startToEnd = imageId
                            endToEnd = PARENT_ID
                            topToTop = PARENT_ID
                        }

                        // The summary is tied to the cover's end and bottom, so it sits in white
                        // over the cover's bottom-right corner.
                        textView {
                            id = summaryId
                            textColor = Color.WHITE
                            textSize = 11f
                        }.lparams(wrapContent, wrapContent) {
                            bottomMargin = dip(2)
                            rightMargin = dip(4)
                            endToEnd = imageId
                            bottomToBottom = imageId
                        }

                        // Progress lines up with the title's start and shares the cover's bottom
                        // edge.
                        textView {
                            id = progressId
                            textColorResource = R.color.blackSubtitle
                            textSize = 11f
                        }.lparams(wrapContent, wrapContent) {
                            startToStart = titleId
                            bottomToBottom = imageId
                        }
                    }.lparams(matchConstraint, wrapContent) {
                        startToStart = PARENT_ID
                        endToEnd = PARENT_ID
                        topToTop = PARENT_ID
                    }
                }
            }

        }.itemType { _, data -> data.dataType }.onItemClick { _, _, data ->
            if (data.dataType != 54745) (data as? History)?.rId?.let { rId ->
                val history = data as History
                // isProgram picks the screen: programs open programDetail with this history and
                // the origin string as written, others open shortVideoDetail with just the id.
                if (history.isProgram)
                    context.programDetail(
                        rId,
                        origin = "histroy",
                        history = history
                    )
                else context.shortVideoDetail(rId)
            }
        }
    }

/**
 * Every item uses the same card: a cover with the title and progress stacked beneath it, both as
 * wide as the cover.
 */
val RecyclerView.historyNormalAdapter: RecyclerViewAdapter<History>
    get() {
        return adapter<History> {
            constraintLayout {
                val defaultB = drawableOf(R.drawable.default_cover_h)
                val imageId = R.id.coverId
                val titleId = R.id.titleId
                val summaryId = R.id.summaryId
                val progressId = R.id.progress
                ankoView({ ctx -> SimpleDraweeView(ctx) }, 0) {
                    hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                        setFadeDuration(300)
                        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (defaultB != null) setPlaceholderImage(defaultB)
                    }.build()
                    id = imageId
                    roundCorners(dip(4))
                }.lparams(dip(113), dip(64)) {
                    leftMargin = dip(13)
                    startToStart = PARENT_ID
                    topToTop = PARENT_ID
                }

                textView {
                    id = titleId
                    ellipsize = TextUtils.TruncateAt.END
                    // With both ends pinned to the cover, the title is exactly as wide as the
                    // cover and is cut to one line.
                    lines = 1
                    textColorResource = R.color.bassText
                    textSize = 13f
                }.lparams(matchConstraint, wrapContent) {
                    startToStart = imageId
                    endToEnd = imageId
                    topToBottom = imageId
                    topMargin = dip(6)
                }

                textView {
                    id = summaryId
                    textColor = Color.WHITE
                    textSize = 11f
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = dip(2)
                    rightMargin = dip(4)
                    endToEnd = imageId
                    bottomToBottom = imageId
                }

                textView {
                    id = progressId
                    textColorResource = R.color.blackSubtitle
                    textSize = 11f
                }.lparams(matchConstraint, wrapContent) {
                    startToStart = titleId
                    endToEnd = titleId
                    topToBottom = titleId
                    topMargin = dip(2)
                }
            }
        }.onBind { data, _, _ ->
            data.isProgram
                .let { findViewById<TextView>(R.id.summaryId).visible(it); it }.also {
                    if (it) findViewById<TextView>(R.id.summaryId).run {
                        text = data.programme?.run {
                            // Only serial programmes get summary text; a non-serial or null
                            // programme leaves it null. With 24 episodes and 24 resources it shows
                            // the finished-update string with 24; with 24 and 10 it shows
                            // update-to-episode 10.
                            if (isSerial) {
                                if (episodesCount == resourceCount)
                                    context.getString(R.string.program_update_over, episodesCount)
                                else
                                    context.getString(R.string.update_to_episode, resourceCount)
                            } else null
                        }
                    }
                }


            // The percentage is progress over duration times 100, truncated and then clamped to
            // 0..100: progress 1500 of 6000 gives 25. A zero duration gives Infinity, which clamps
            // to 100, or NaN when progress is also 0, which becomes 0.
            findViewById<TextView>(R.id.progress).run {
                text = context.getString(
                    R.string.watch_progress_with,
                    context.getString(R.string.resource_index_with, data.episode),
                    max(0, min(100, (data.progress.toFloat() / data.duration * 100).toInt()))
                )
            }
            findViewById<TextView>(R.id.titleId).run {
                // The text is whatever toString gives for rTitle.
                text = data.rTitle.toString()
            }
            findViewById<SimpleDraweeView>(R.id.coverId).run {
                // The cover URI is rCover after withSSuffix is applied to it.
                setImageURI(data.rCover.withSSuffix())
            }
        }.onItemClick { _, _, data ->
            data.rId?.let { rId ->
                if (data.isProgram)
                    context.programDetail(
                        rId,
                        origin = "program_board",
                        history = data
                    )
                else context.shortVideoDetail(rId)
            }
        }

    }
