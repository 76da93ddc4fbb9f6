/*
 * Builds a RecyclerView adapter for comment lists, with an optional header row supplied by the
 * caller. createAdapter inflates either that header or a comment row built with Anko. itemType
 * decides which one each position gets, and onBind fills the row. Header rows and non-Comment
 * items take a short path that only fills playlist details. Comment items get the nickname, the
 * like checkbox, the reply button, the content, the avatar, the nested replies and the date. The
 * hosting Activity, read from context, decides whether the author is marked and whether the reply
 * button shows.
 */
package com.alrelix.tv.appear.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.activity.palylist.PlaylistCommentActivity
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.appear.view.CommentView
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.tv.support.withMSuffix
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.roundAsCircle
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

import com.alrelix.view.drawableOf
import com.alrelix.view.drawablePadding
import com.alrelix.view.setDrawable
import androidx.core.graphics.drawable.DrawableCompat
import com.alrelix.view.visible
import app.util.Log2
import app.util.format
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * T stays generic so one list can hold header data and Comment items; onBind checks each item's
 * runtime type before using it.
 */
fun <T> commentAdapter(headerBlock: (() -> View)? = null): RecyclerViewAdapter<T> {
    // View type 54745 marks the optional header row built by headerBlock
    val adapter = createAdapter<T> { type ->
        if (type == 54745) {
            // itemType returns 54745 only when headerBlock is non-null, so this branch runs only
            // when a header builder exists.
            headerBlock!!.invoke()
        } else {
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                // The default avatar is resolved once per inflated row and may be null, which the
                // hierarchy builder below allows for.
                val placeholder = context.drawableOf(R.drawable.ic_default_avatar)
                // The SimpleDraweeView is created through a factory so its Fresco hierarchy exists
                // before roundAsCircle and the layout params are applied. The 0 is the theme
                // argument.
                ankoView({
                    val view = SimpleDraweeView(context)
                    val builder = GenericDraweeHierarchyBuilder(context.resources)
                    builder.setFadeDuration(300)
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    // The placeholder and its scale type are set only when the drawable resolved.
                    if (placeholder != null) {
                        builder.setPlaceholderImage(placeholder)
                        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    }
                    view.hierarchy = builder.build()
                    view
                }, 0) {
                    id = R.id.avatarId
                    roundAsCircle(true)
                }.lparams(dip(34), dip(34)) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = dip(18)
                }
                textView {
                    id = R.id.nicknameId
                    textColorResource = R.color.bassText
                    maxLines = 1
                    textSize = 13.0f
                }.lparams {
                    // The nickname is anchored to the avatar's end and top, and the time text then
                    // stacks under the nickname with the same start.
                    startToEnd = R.id.avatarId
                    topToTop = R.id.avatarId
                    leftMargin = dip(9)
                }
                textView {
                    id = R.id.timeId
                    textColorResource = R.color.blackSubtitle
                    maxLines = 1
                    textSize = 11.0f
                }.lparams {
                    startToStart = R.id.nicknameId
                    topToBottom = R.id.nicknameId
                }
                textView {
                    id = R.id.commentContentId
                    textColorResource = R.color.bassText
                    drawablePadding = dip(2)
                    setLineSpacing(dip(2).toFloat(), 1.0f)
                    textSize = 15.0f
                }.lparams(matchConstraint, wrapContent) {
                    startToStart = R.id.avatarId
                    topToBottom = R.id.avatarId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    rightMargin = dip(23)
                    topMargin = dip(14)
                }
                customView<CommentView<ApplyComment>> {
                    id = R.id.commentViewId
                    // Each reply line passes the replier's nickname, then replyToName only when
                    // replyType equals "reply" (otherwise an empty string), then the content.
                    setRender { textView, comment, _ ->
                        textView.text = appendComment(
                            comment.nickname.orEmpty(),
                            if (comment.replyType == "reply") comment.replyToName ?: "" else "",
                            comment.content.orEmpty()
                        )
                    }
                }.lparams(matchConstraint, wrapContent) {
                    topToBottom = R.id.commentContentId
                    startToStart = R.id.commentContentId
                    endToEnd = R.id.commentContentId
                    topMargin = dip(8)
                }
                checkBox {
                    id = R.id.likeButtonId
                    background = null
                    textColorResource = R.color.blackSubtitle
                    maxLines = 1
                    minimumWidth = dip(24)
                    drawablePadding = dip(4)
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    buttonDrawable = null
                    // The solid icon is added first and the hollow one with the false flag. Both
                    // the list and the compound drawable get 17dp bounds, so the icon size is
                    // fixed whatever the source asset size.
                    val likeDrawable = stateListDrawable {
                        addState(drawableOf(R.drawable.ic_goodjob_solid))
                        addState(drawableOf(R.drawable.ic_goodjob_hollow), false)
                        setBounds(0, 0, dip(17), dip(17))
                    }
                    setDrawable(likeDrawable) { setBounds(0, 0, dip(17), dip(17)) }
                    textSize = 11.0f
                }.lparams(wrapContent, dip(20)) {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = R.id.nicknameId
                    topMargin = dip(3)
                    rightMargin = dip(23)
                }
                textView {
                    id = R.id.commentButtonId
                    text = context.getString(R.string.reply)
                    drawablePadding = dip(4)
                    textColorResource = R.color.blackSubtitle
                    gravity = Gravity.CENTER_VERTICAL
                    maxLines = 1
                    setDrawable(drawableOf(R.drawable.ic_comment))
                    // This call sets 17dp bounds and tints the comment icon with blackSubtitle, so
                    // the icon matches the reply label's colour.
                    setDrawable(R.drawable.ic_comment) { setBounds(0, 0, dip(17), dip(17))
                        DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.blackSubtitle)) }
                    textSize = 11f
                }.lparams(wrapContent, dip(20)) {
                    topToTop = R.id.likeButtonId
                    bottomToBottom = R.id.likeButtonId
                    endToStart = R.id.likeButtonId
                    rightMargin = dip(12)
                }
            }
        }
    }

    // With a header, position 0 gets type 54745 and positions 1, 2 and on get 0. Without one,
    // every position gets 0.
    adapter.itemType { position, _ -> if (headerBlock != null && position == 0) 54745 else 0 }

    adapter.onBind { item, _, type ->
        if (type == 54745 || item !is Comment) {
            if (item is PlaylistCommentActivity.PlaylistInfo) {
                val summary = "by ${item.creator}"

                find<TextView>(R.id.totalNumId).text = context.getString(R.string.all_reply)
                find<TextView>(R.id.titleId).text = item.title
                find<SimpleDraweeView>(R.id.coverId).setImageURI(item.cover.withMSuffix())
                find<TextView>(R.id.summaryId).text = SpannableString(summary).apply {
                    val color = ContextCompat.getColor(context, R.color.midrangeText)
                    // The span covers indices 0 to 2, the "by" prefix, so for "by " plus the
                    // creator only the first two characters take midrangeText.
                    setSpan(ForegroundColorSpan(color), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            return@onBind
        }

        // isAuthor compares the host activity's authorId with the comment user's id. When user is
        // null the right side is null. Any other host never marks the author.
        val isAuthor = when (context) {
            is ProgramDetailActivity -> {
                (context as ProgramDetailActivity).authorId == item.user?.id
            }
            is FoundDetailActivity -> {
                (context as FoundDetailActivity).authorId == item.user?.id
            }
            else -> {
                false
            }
        }
        // When isAuthor is true, the author marker literal is appended to the nickname, which
        // falls back to an empty string.
        val authorName = item.user?.nickname.orEmpty() + if (isAuthor) "（作者）" else ""

        find<TextView>(R.id.nicknameId).text = authorName

        find<CheckBox>(R.id.likeButtonId).apply {
            // The box is checked only when preference is exactly 1. Its text shows likeCount
            // through formatCompactCount.
            isChecked = item.preference == 1
            visible = item.status == "1"
            text = item.likeCount.formatCompactCount()
        }

        val commentButton = find<View>(R.id.commentButtonId)
        // In ProgramDetailActivity and FoundDetailActivity the reply button is always hidden.
        // Elsewhere it shows only when status is "1", the same test used for the like box and the
        // reply view.
        commentButton.visible = when (context) {
            is ProgramDetailActivity, is FoundDetailActivity -> {
                false
            }
            else -> {
                item.status == "1"
            }
        }

        find<TextView>(R.id.commentContentId).text = item.content

        find<SimpleDraweeView>(R.id.avatarId).loadAvatar(item.user?.avatar)

        find<CommentView<ApplyComment>>(R.id.commentViewId).apply {
            items = item.applyComments
            // The count comes from items after the assignment above, so the "watch all replies"
            // text reflects this comment's applyComments size.
            val text = context.getString(R.string.watch_all_reply_with, items.size)
            setBottomText(text, null)
            visible = item.status == "1"
        }

        // If formatting createdAt throws, the failure is logged and the time text is not set, so a
        // recycled row keeps its earlier value.
        runCatching {
            find<TextView>(R.id.timeId).text = item.createdAt?.format("yyyy-MM-dd")
        }.onFailure {
            Log2.warn(it, "commentAdapter")
        }
    }
    return adapter
}

/**
 * Each read builds a new adapter with no header, so every position gets view type 0 and every item
 * binds as a comment row.
 */
val commentAdapter: RecyclerViewAdapter<Comment>
    get() = commentAdapter()
