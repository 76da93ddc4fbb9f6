/*
 * Builds the list adapter and row layout for related programmes. Reading the foundAboutAdapter
 * property creates a new adapter, and that adapter builds each row from foundAboutItemView. On
 * bind, it finds the row's children by resource id and fills in the cover, title, summary and
 * counts. The ids assigned in the layout must match the ids looked up in onBind.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.RelateProgramme
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

val RecyclerView.foundAboutAdapter: RecyclerViewAdapter<RelateProgramme>
    get() = adapter<RelateProgramme> {
        ctx.foundAboutItemView
    }.apply {
        // Runs on the row view, so findViewById searches only that row's children; the position
        // and payload arguments are ignored.
        onBind { item, _, _ ->
            findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(item.horizontalCover.withSSuffix())
            findViewById<TextView>(R.id.titleId).text = item.title
            findViewById<TextView>(R.id.summaryId).text = item.summary
            // The play count is compacted before it goes into the format string, while the comment
            // count below is passed to its format string unchanged.
            findViewById<TextView>(R.id.playNumberId).text = context.getString(R.string.play_count_with, item.playCount.formatCompactCount())
            findViewById<TextView>(R.id.commentNumberId).text = context.getString(R.string.comment_count_with, item.commentCount)
        }
    }

val Context.foundAboutItemView: ConstraintLayout
    get() = constraintLayout {
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
        // drawableOf can return null here, which is why the placeholder is only set after a null
        // check; it is resolved once per row view, not once per bind.
        val defaultCover = drawableOf(R.drawable.default_cover_h)
        // cover image with a fade-in and the default cover drawable when one is available
        ankoView({ ctx ->
            SimpleDraweeView(ctx).apply {
                hierarchy = GenericDraweeHierarchyBuilder(ctx.resources).apply {
                    setFadeDuration(300)
                    setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (defaultCover != null) {
                        setPlaceholderImage(defaultCover)
                    }
                }.build()
            }
        }, theme = 0) {
            id = R.id.coverId
        }.lparams(width = dip(128), height = dip(73)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftMargin = dip(16)
            topMargin = dip(11)
        }

        textView {
            id = R.id.titleId
            textColorResource = R.color.bassText
            textSize = 15f
            maxLines = 1
            ellipsize  = TextUtils.TruncateAt.END
        }.lparams(width = matchConstraint, height = wrapContent) {
            leftMargin = dip(11)
            rightMargin = dip(13)
            startToEnd = R.id.coverId
            topToTop = R.id.coverId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        textView {
            id = R.id.summaryId
            textColorResource = R.color.blackSubtitle
            textSize = 13f
            lines  = 1
            ellipsize  = TextUtils.TruncateAt.END
        }.lparams(width = matchConstraint, height = wrapContent) {
            topMargin = dip(4)
            startToStart = R.id.titleId
            endToEnd = R.id.titleId
            topToBottom = R.id.titleId
        }

        textView {
            id = R.id.playNumberId
            textColorResource = R.color.blackSubtitle
            textSize = 11f
            maxLines = 1
            ellipsize  = TextUtils.TruncateAt.END
        }.lparams(width = matchConstraint, height = wrapContent) {
            topMargin = dip(8)
            startToStart = R.id.titleId
            bottomToBottom = R.id.coverId
        }

        textView {
            id = R.id.commentNumberId
            textColorResource = R.color.blackSubtitle
            textSize = 11f
            maxLines = 1
            ellipsize  = TextUtils.TruncateAt.END
        }.lparams(width = matchConstraint, height = wrapContent) {
            leftMargin = dip(11)
            topToTop = R.id.playNumberId
            bottomToBottom = R.id.playNumberId
            startToEnd = R.id.playNumberId
        }
    }
