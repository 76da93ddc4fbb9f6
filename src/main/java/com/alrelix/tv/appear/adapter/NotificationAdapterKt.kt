/*
 * Builds the RecyclerView adapter for a list of Notice items, and each read of the property calls
 * adapter again to get it. The row layout is built in code with the Anko DSL as one
 * ConstraintLayout, and its child views get ids that onBind looks up later. onBind fills the row
 * from item.type in three passes: the summary sentence, then the avatar and name (system or user),
 * then whether the cover, content and reply views show. appendAndHighLight makes the colored
 * prefix used for comment content.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.currentUser
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.Notice
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.color
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.roundAsCircle
import com.alrelix.view.visible
import com.alrelix.view.anko.simpleDraweeView
import app.util.format
import com.alrelix.view.anko.adapter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

val RecyclerView.notificationAdapter: RecyclerViewAdapter<Notice> get() = adapter<Notice> {
    constraintLayout {
        backgroundColor = Color.WHITE
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
        bottomPadding = context.dip(16)
        // The avatar is a 42dp circle pinned to the parent's top start with 16dp margins, and most
        // other views are placed relative to it.
        simpleDraweeView(R.drawable.ic_headicon) {
            roundAsCircle(true)
            id = R.id.avatarId
        }.lparams(
                width = context.dip(42),
                height = context.dip(42)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftMargin = context.dip(16)
            topMargin = context.dip(16)
        }
        // The name sits just after the avatar and is top-aligned with it, and lines = 1 keeps it
        // to one line.
        textView {
            id = R.id.nameId
            textColorResource = R.color.bassText
            textSize = 16f
            lines = 1
        }.lparams(wrapContent, wrapContent) {
            startToEnd = R.id.avatarId
            topToTop = R.id.avatarId
            leftMargin = context.dip(4)
        }
        // The static reply label is centered vertically on the avatar and pinned to the parent's
        // end; onBind only switches its visibility.
        textView {
            id = R.id.relyId
            text = context.getString(R.string.apply)
            textColorResource = R.color.tripleText
            textSize = 16f
            lines = 1
        }.lparams(wrapContent, wrapContent) {
            bottomToBottom = R.id.avatarId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = R.id.avatarId
            rightMargin = context.dip(16)
        }
        // The time sits under the name and starts at the name's start edge.
        textView {
            id = R.id.timeId
            textColor = color(0xFF999999)
            textSize = 13f
        }.lparams(wrapContent, wrapContent) {
            startToStart = R.id.nameId
            topToBottom = R.id.nameId
            leftMargin = context.dip(3)
            topMargin = context.dip(2)
        }
        // A matchConstraint width stretches the summary from the avatar's start to the parent's
        // end, so long text is bounded by that span and ellipsized at the end.
        textView {
            id = R.id.summaryId
            textSize = 16f
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.midrangeText
        }.lparams(matchConstraint, wrapContent) {
            topToBottom = R.id.avatarId
            startToStart = R.id.avatarId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = context.dip(10)
            rightMargin = context.dip(16)
        }
        // The cover is a fixed 89x67dp image under the summary, and other views use it as their
        // anchor.
        simpleDraweeView(R.mipmap.default_cover) {
            id = R.id.coverId
        }.lparams(width = context.dip(89), height = context.dip(67)) {
            startToStart = R.id.summaryId
            topToBottom = R.id.summaryId
            topMargin = context.dip(8)
        }
        // Both dimensions are matchConstraint with top and bottom tied to the cover, so this box
        // matches the cover's height and fills the width to its right.
        textView {
            id = R.id.contentId
            textSize = 13f
            textColorResource = R.color.bassText
            gravity = Gravity.CENTER_VERTICAL
            padding = context.dip(6)
            backgroundColor = color(0xFFEEEEEE)
        }.lparams(matchConstraint, matchConstraint) {
            topToTop = R.id.coverId
            bottomToBottom = R.id.coverId
            startToEnd = R.id.coverId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = context.dip(16)
        }
        // The quoted reply box spans from the cover's start to the parent's end, below the cover.
        textView {
            id = R.id.relyContentId
            textSize = 13f
            textColorResource = R.color.bassText
            gravity = Gravity.CENTER_VERTICAL
            padding = context.dip(6)
            backgroundColor = color(0xFFEEEEEE)
            textColor = color(0xFF999999)
        }.lparams(matchConstraint, wrapContent) {
            topToBottom = R.id.coverId
            startToStart = R.id.coverId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = context.dip(16)
            topMargin = context.dip(11)
        }
    }
}.onBind { item, _, _ ->
    findViewById<TextView>(R.id.timeId).text = item.createdAt?.format("MM.dd") ?: ""
    // Types 10 to 22 build the summary from the creator's nickname and item.count. Every other
    // type, including 40 and 41, shows item.content as it is.
    findViewById<TextView>(R.id.summaryId).text = when (item.type) {
        10 -> {
            "${item.creator?.nickname} 等${item.count} 人关注了你"
        }
        11 -> {
            "${item.creator?.nickname}  等${item.count} 人关注了你的播单 "
        }
        20 -> {
            "${item.creator?.nickname} 等${item.count} 人点赞了你"
        }
        21 -> {
            "${item.creator?.nickname} 等${item.count} 人点赞了你的评论"
        }
        22 -> {
            "${item.creator?.nickname} 等${item.count} 人点赞了你的播单"
        }
        40 -> {
            findViewById<TextView>(R.id.nameId).text = "星光影视"
            item.content
        }
        41 -> {
            findViewById<TextView>(R.id.nameId).text = "星光影视"
            item.content
        }
        else -> {
            item.content
        }
    }
    // Rows are recycled, so each branch sets the avatar, the name text and the name color
    // together. This stops a reused row from keeping the previous notice's style.
    val isSystem = item.type == 40 || item.type == 41
    if (isSystem) {
        findViewById<SimpleDraweeView>(R.id.avatarId).setImageResource(R.mipmap.ic_launcher_round)
        findViewById<TextView>(R.id.nameId).apply {
            text = "星光影视"
            textColorResource = R.color.tripleText
        }
    } else {
        findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(item.creator?.avatar)
        findViewById<TextView>(R.id.nameId).apply {
            text = item.creator?.nickname
            textColorResource = R.color.bassText
        }
    }

    // The four optional views are looked up once so each type branch below can set all of them.
    val cover = findViewById<SimpleDraweeView>(R.id.coverId)
    val themeContent = findViewById<TextView>(R.id.contentId)
    val toRely = findViewById<TextView>(R.id.relyContentId)
    val rely = findViewById<TextView>(R.id.relyId)
    // Every branch sets all four visibilities so a recycled row never keeps views from an earlier
    // type. Types 11 and 22 show the playlist cover and title. Types 30 to 35 show a comment,
    // whose cover comes from its programme, playlist or short video.
    when (item.type) {
        11, 22 -> {
            cover.visible(true)
            themeContent.visible(true)
            toRely.visible(false)
            rely.visible(false)
            cover.setImageURI(item.playlist?.horizontalCover.withSSuffix())
            themeContent.text = item.playlist?.title ?: ""
        }
        30, 31 -> {
            cover.visible(true)
            themeContent.visible(true)
            toRely.visible(true)
            rely.visible(true)
            cover.setImageURI(item.comment?.programme?.horizontalCover.withSSuffix())
            // Puts the current user's nickname, or an empty string if there is no user, before the
            // comment text and colors it.
            themeContent.text = appendAndHighLight("${currentUser()?.nickname ?: ""} :", item.comment?.content ?: "")
        }
        32, 33 -> {
            cover.visible(true)
            themeContent.visible(true)
            toRely.visible(true)
            rely.visible(true)
            cover.setImageURI(item.comment?.playlist?.horizontalCover.withSSuffix())
            themeContent.text = appendAndHighLight("${currentUser()?.nickname ?: ""} :", item.comment?.content ?: "")
        }
        34, 35 -> {
            cover.visible(true)
            themeContent.visible(true)
            toRely.visible(true)
            rely.visible(true)
            cover.setImageURI(item.comment?.shortVideo?.cover.withSSuffix())
            themeContent.text = appendAndHighLight("${currentUser()?.nickname ?: ""} :", item.comment?.content ?: "")
        }
        else -> {
            cover.visible(false)
            themeContent.visible(false)
            toRely.visible(false)
            rely.visible(false)
        }
    }

    // The reply label is set for every item, even when toRely is hidden.
    toRely.text = "回复 ${item.creator?.nickname}"

}


/**
 * Joins the two strings with a space and colors only the first part. For example, highLight "Ann
 * :" (5 chars) and append "hi" give "Ann : hi" with the span over indices 0 to 5.
 * SPAN_INCLUSIVE_INCLUSIVE makes the span grow over text inserted at either edge.
 */
private fun appendAndHighLight(highLight:String,append:String):SpannableString{
    val target = "$highLight $append"
    val span = SpannableString(target)
    span.setSpan(ForegroundColorSpan(color(0xFFFAAA04)), 0, highLight.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    return span
}
