/*
 * Builds a RecyclerView adapter that shows a feed of Trend items, one row per item, laid out in
 * code with Anko's constraint-layout DSL. The layout block gives each view a resource id, and
 * onBind finds the same ids again to fill them, so ids in both blocks must match. Each item's
 * optType picks the action label, the title source (playlist or programme) and whether the title
 * pill is drawn as selected or unselected. onItemClick uses the same optType groups to open a
 * playlist or programme detail screen.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.view.enko.colorSelector
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.playlistDetail
import com.alrelix.tv.appear.activity.personal.PersonDetailActivity
import com.alrelix.tv.model.entity.Trend
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.view.anko.adapter
import com.alrelix.view.drawableOf
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawablePadding

import com.alrelix.view.setDrawable
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.alrelix.view.visible
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The triangle icon with a SRC_ATOP colour filter, so the icon keeps its shape but is filled with
 * the blue used for selected title text; stays null when drawableOf gives null.
 */
private val View.blue: Drawable?
    get() {
        return drawableOf(R.drawable.ic_triangle_right_mellow)
            ?.apply {
                setColorFilter(0xFF3D96FF.toInt(), PorterDuff.Mode.SRC_ATOP)
            }
    }

/**
 * The same triangle icon with no colour filter, used for the unselected title state.
 */
private val View.red: Drawable?
    get() {
        return drawableOf(R.drawable.ic_triangle_right_mellow)
    }

/**
 * A property getter, so every read of trendAdapter builds a new adapter instance.
 */
val RecyclerView.trendAdapter: RecyclerViewAdapter<Trend>
    get() {
        return adapter<Trend> {
            constraintLayout {
                backgroundColor = Color.WHITE
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                bottomPadding = dip(15)
                // A 1dp divider across the top of the row, inset 13dp on each side; onBind hides
                // it on the first row.
                view {
                    id = R.id.line
                    backgroundColor = 0xFFF1F1F1.toInt()

                }.lparams(matchConstraint, dip(1)) {
                    // 0 is the value of ConstraintLayout's PARENT_ID, so these constraints pin the
                    // divider to the parent.
                    startToStart = 0
                    endToEnd = 0
                    topToTop = 0
                    horizontalMargin = dip(13)
                }

                // The placeholder drawable is resolved once here and reused by the hierarchy
                // builder below.
                val avatarContext = AnkoInternals.getContext(this)
                val placeholder = avatarContext.drawableOf(R.drawable.ic_default_avatar)
                ankoView({ SimpleDraweeView(avatarContext) }, 0) {
                    val builder = GenericDraweeHierarchyBuilder(avatarContext.resources)
                    builder.setFadeDuration(300)
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    // A placeholder and its scale type are set only when the drawable resolved;
                    // otherwise the avatar has no placeholder.
                    if (placeholder != null) {
                        builder.setPlaceholderImage(placeholder)
                        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    }
                    hierarchy = builder.build()

                    id = R.id.avatarId
                    // This has to run after the hierarchy is assigned above, because it changes
                    // that built hierarchy.
                    hierarchy.setProgressBarImage(ProgressBarDrawable())
                }.lparams(dip(34), dip(34)) {
                    startToStart = PARENT_ID
                    topToTop = PARENT_ID
                    topMargin = dip(17)
                    leftMargin = dip(13)
                }

                textView {
                    id = R.id.nameId
                    textColorResource = R.color.bassText
                    textSize = 13f
                    lines = 1
                }.lparams {
                    startToEnd = R.id.avatarId
                    topToTop = R.id.avatarId
                    leftMargin = dip(9)
                }

                // A 25dp icon with 4dp padding on every side leaves 17dp for the image. Its end is
                // tied to the view-count text, so it lines up 13dp from the parent's end, centred
                // on the name line.
                imageView {
                    id = R.id.deleteId

                    setColorFilter(ContextCompat.getColor(context, R.color.blackSubtitle))
                    val pad = dip(4)
                    setPadding(pad, pad, pad, pad)
                    setImageResource(R.drawable.ic_del_mellow)
                }.lparams(dip(25), dip(25)) {
                    endToEnd = R.id.viewTimesId
                    topToTop = R.id.nameId
                    bottomToBottom = R.id.nameId
                }

                textView {
                    id = R.id.dateId
                    textColor = ContextCompat.getColor(context, R.color.blackSubtitle)
                    textSize = 11f
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    startToStart = R.id.nameId
                    topToBottom = R.id.nameId
                    topMargin = dip(1)
                }

                textView {
                    id = R.id.trendTypeId
                    textColor = ContextCompat.getColor(context, R.color.blackSubtitle)
                    textSize = 11f
                }.lparams {
                    startToEnd = R.id.dateId
                    topToTop = R.id.dateId
                    bottomToBottom = R.id.dateId
                    leftMargin = dip(4)
                }

                // The title pill's selected state gives blue text, a light blue background and the
                // tinted triangle. The unselected state gives tripleText-coloured text, a pink
                // background and the plain triangle. onBind sets isSelected to choose between
                // them.
                textView {
                    id = R.id.contentTitleId
                    textSize = 15f
                    lines = 1

                    setTextColor(colorSelector{
                        addColor(0xFF3D96FF.toInt(), true)
                        addColor(ContextCompat.getColor(context, R.color.tripleText), false)
                    })

                    gravity = Gravity.CENTER_VERTICAL

                    backgroundDrawable = gradientDrawable {
                        setColor(colorSelector{
                            addColor(0xFFE8F2FF.toInt(), true)
                            addColor(0xFFFFEEF2.toInt(), false)
                        })

                        // A 15dp radius is half of the 30dp height set in lparams, so the pill has
                        // fully rounded ends.
                        cornerRadius = dip(15).toFloat()
                    }

                    setDrawable(stateListDrawable {
                        addState(blue, true)
                        addState(red, false)
                    })

                    horizontalPadding = dip(14)
                    drawablePadding = dip(4)

                    // maxWidth, one line and the END ellipsize together cut long titles at 290dp
                    // with a trailing ellipsis.
                    maxWidth = dip(290)

                    //如果文本过长，则做省略号处理
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, dip(30)) {
                    startToStart = R.id.avatarId
                    topToBottom = R.id.avatarId
                    topMargin = dip(17)
                }

                // INVISIBLE, unlike GONE, keeps the view's measured place, so the delete icon
                // whose end is tied to it still gets a position; onBind sets its text but not its
                // visibility.
                textView {
                    id = R.id.viewTimesId
                    textSize = 13f
                    visibility = View.INVISIBLE
                    textColor = ContextCompat.getColor(context, R.color.blackSubtitle)
                }.lparams {
                    topToTop = R.id.contentTitleId
                    bottomToBottom = R.id.contentTitleId
                    endToEnd = PARENT_ID
                    rightMargin = dip(13)
                }
            }
        }.apply {
            // Every view is found again by id on each bind, and every field is rewritten, so a
            // recycled row does not show the previous item's data.
            onBind { trend, position, _ ->
                findViewById<SimpleDraweeView>(R.id.avatarId)
                    .loadAvatar(trend.creator?.avatar)

                findViewById<TextView>(R.id.nameId)
                    .text = trend.creator?.nickname

                // readCount is formatted compactly and put into the browse_with format string.
                findViewById<TextView>(R.id.viewTimesId)
                    .text = context.getString(R.string.browse_with,
                    trend.readCount.formatCompactCount())

                // With no createdAt the date falls back to the long_ago string.
                findViewById<TextView>(R.id.dateId)
                    .text = trend.createdAt?.forBefore() ?: context.getString(R.string.long_ago)

                val contentTitleView = findViewById<TextView>(R.id.contentTitleId)
                // Cleared first because some branches below set no title (a null playlist or
                // programme, or the else branch), and the last item's title would otherwise
                // remain.
                contentTitleView.text = null
                val trendTypeView = findViewById<TextView>(R.id.trendTypeId)
                // Types 1, 11 and 32 show the playlist title in the selected style. Types 30 and
                // 12 show the programme title unselected. Any other type shows no title and the
                // in_dynamic label. Example: optType 30 with a programme titled "News" shows
                // "News" in the pink unselected pill and the comment_program label.
                val content = when (trend.optType) {
                    1 -> {
                        trend.playlist?.let { contentTitleView.text = it.title.toString() }
                        contentTitleView.isSelected = true
                        context.getString(R.string.create_playlist)
                    }

                    30 -> {
                        trend.programme?.let { contentTitleView.text = it.title.toString() }
                        contentTitleView.isSelected = false
                        context.getString(R.string.comment_program)
                    }

                    32 -> {
                        trend.playlist?.let { contentTitleView.text = it.title.toString() }
                        contentTitleView.isSelected = true
                        context.getString(R.string.comment_playlist)
                    }

                    11 -> {
                        trend.playlist?.let { contentTitleView.text = it.title.toString() }
                        contentTitleView.isSelected = true
                        context.getString(R.string.collect_playlist)
                    }

                    12 -> {
                        // The safe call does nothing when the row has no view with this id.
                        findViewById<TextView>(R.id.commandId)
                            ?.visible(false)

                        trend.programme?.let { contentTitleView.text = it.title.toString() }
                        contentTitleView.isSelected = false
                        context.getString(R.string.attetion_program)
                    }

                    else -> {
                        contentTitleView.isSelected = false
                        context.getString(R.string.in_dynamic)
                    }
                }

                trendTypeView.text = content

                // The delete icon is hidden only when the host is PersonDetailActivity; in other
                // contexts it keeps the visibility it already has.
                if (context is PersonDetailActivity) {
                    findViewById<View>(R.id.deleteId).visible(false)

                }

                // The divider shows on every row except the first: position 0 hides it and
                // position 3 shows it.
                findViewById<View>(R.id.line).visible(position > 0)
            }

            // Click routing uses the same optType groups as onBind. The playlist or programme id
            // is passed on even when null, programme screens get the origin "trend", and other
            // types do nothing.
            onItemClick { _, _, trend ->
                when (trend.optType) {
                    1, 11, 32 -> {
                        context.playlistDetail(trend.playlist?.id)
                    }

                    12, 30 -> {
                        context.programDetail(trend.programme?.id,
                            origin = "trend")
                    }

                    else -> {
                        //nothing
                    }
                }
            }
        }
    }
