/*
 * Builds two RecyclerView adapters in code with the Anko DSL. Each layout block tags its views
 * with R.id values, and the matching onBind looks them up again by those ids, so an id changed in
 * one block must change in the other. Covers are passed through withLSuffix or withSSuffix before
 * loading. Every onBind sets each of its views from the item, so a recycled row keeps nothing from
 * its previous item.
 */
package com.alrelix.tv.appear.adapter

import android.text.TextUtils
import android.view.Gravity
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Image
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.withLSuffix
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.roundCorners
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/** Pages of an image carousel: each image's cover, rounded, with its name at the bottom. */
fun <T : Image> RecyclerView.adapterOf(): RecyclerViewAdapter<T> = adapter<T> {
    frameLayout {
        // Each page fills the list in both directions; the title, added after the cover, is laid
        // over it at the bottom edge by its gravity.
        layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
        simpleDraweeView(R.drawable.default_cover_h) {
            id = R.id.coverId
            roundCorners(dip(6))
        }.lparams(matchParent, matchParent)
        textView {
            id = R.id.titleId
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.white
            horizontalPadding = dip(12)
            verticalPadding = dip(8)
        }.lparams(matchParent, wrapContent) { gravity = Gravity.BOTTOM }
    }
}.onBind { item, _, _ ->
    findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(item.horizontalCover.withLSuffix())
    findViewById<TextView>(R.id.titleId).text = item.name
}

/** Programmes of an information tab: cover, title, classifications, summary and a follow box (R.id.attentionButtonId). */
fun createInformationProgramAdapter(): RecyclerViewAdapter<Program> = createAdapter<Program> {
    // The cover is fixed at 90 by 120dp at the start; title, keyword and summary form a column
    // 12dp after it, and only the title is cut short before the follow box, since the box sits
    // level with the cover's top.
    constraintLayout {
        layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        simpleDraweeView(R.drawable.default_cover_v) {
            id = R.id.coverId
            roundCorners(dip(4))
        }.lparams(dip(90), dip(120)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            verticalMargin = dip(8)
        }
        textView {
            id = R.id.titleId
            textSize = 15f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.bassText
        }.lparams(matchConstraint, wrapContent) {
            startToEnd = R.id.coverId
            // Ending at the follow box keeps a long title from running under it; the title
            // ellipsizes instead.
            endToStart = R.id.attentionButtonId
            topToTop = R.id.coverId
            leftMargin = dip(12)
        }
        textView {
            id = R.id.keywordId
            textSize = 12f
            maxLines = 1
            textColorResource = R.color.blackSubtitle
        }.lparams(matchConstraint, wrapContent) {
            startToStart = R.id.titleId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.titleId
            topMargin = dip(6)
        }
        textView {
            id = R.id.summaryId
            textSize = 12f
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.midrangeText
        }.lparams(matchConstraint, wrapContent) {
            startToStart = R.id.titleId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.keywordId
            topMargin = dip(6)
        }
        checkBox {
            id = R.id.attentionButtonId
            // No check mark is drawn, so the box shows only its text, which onBind switches
            // between the followed and follow labels.
            buttonDrawable = null
            textSize = 12f
            textColorResource = R.color.tripleText
        }.lparams(wrapContent, wrapContent) {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = R.id.coverId
        }
    }
}.onBind { item, _, _ ->
    findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(item.verticalCover.withSSuffix())
    findViewById<TextView>(R.id.titleId).text = item.title
    // Empty classifications are dropped before joining: ["Drama", "", "News"] shows "Drama·News";
    // a null list sets null text, which a TextView shows as empty.
    findViewById<TextView>(R.id.keywordId).text = item.classifications?.filter { it.isNotEmpty() }?.joinToString("·")
    findViewById<TextView>(R.id.summaryId).text = item.summary
    findViewById<CheckBox>(R.id.attentionButtonId).run {
        // Checked state and label both come from isFollow, so rebinding after the flag changes
        // updates the box.
        isChecked = item.isFollow
        setText(if (item.isFollow) R.string.had_followed else R.string.follow)
    }
}
