/*
 * Shows a paged list of comment notifications, one row per Notice, on top of
 * CommonPageDataActivity, which asks api(page) for each page of pageLimit items and hands the rows
 * to the adapter built here. Each row is built in code with Anko: a divider, the sender's avatar
 * and name, a summary line, an optional cover, the comment text, a quoted own comment and a reply
 * button. onBind fills these views from the Notice fields optType, targetType, creator and cover.
 * A row click routes by relateType to a detail screen. The reply button looks up the target
 * comment through a chain run with ioDispatcher() and opens its detail page, or shows a toast on
 * failure.
 */
package com.alrelix.tv.appear.activity.personal.notification

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import api.ApiService
import api.ProgramApi
import com.alrelix.tv.appear.activity.commentDetail
import com.alrelix.tv.appear.activity.playlistDetail
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.commons.CommonPageDataActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Notice
import com.alrelix.tv.loadAvatar
import app.util.format
import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.roundAsCircle
import com.alrelix.view.visible
import com.alrelix.view.drawableOf

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NotificationCommentActivity : CommonPageDataActivity<Notice>() {

    override val pageName: String
        get() = "commentNotifications"

    /**
     * Each request asks for this many notices, because api passes the same value as the page size.
     */
    override val pageLimit: Int
        get() = 10

    /**
     * Built on the first call to api and reused for every later page.
     */
    private val userService by lazy {
        createService(ApiService::class)
    }

    /**
     * Runs after the base setup, then sets the empty-state image and text and the header title for
     * comment notices.
     */
    override fun uiCreated() {
        super.uiCreated()
        blankCover.setImageResource(R.drawable.ic_empty_message)
        blankCover.setContent(getString(R.string.no_comment_message_now))
        header.setTitle(getString(R.string.comment))
    }

    /**
     * Puts a 1dp grey divider across the layout under the view topId and returns the divider's id,
     * so the next view can be tied below it.
     */
    override fun _ConstraintLayout.center(topId: Int): Int {
        view {
            id = R.id.line
            backgroundColor = 0xFFF1F1F1.toInt()
        }.lparams(matchConstraint, dip(1)) {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = topId
        }
        return R.id.line
    }

    override suspend fun api(page: Int): Tribute<List<Notice>> {
        // The "comment" type picks comment notices; page and pageLimit pass straight through, and
        // the Tribute wrapper goes back to the base class unopened.
        return userService.getMessages("comment", page, pageLimit)
    }

    override fun _RecyclerView.creatPageDataAdapter(): RecyclerViewAdapter<Notice> {
        // Builds the row: the name sits between the avatar and the cover, the summary is under the
        // name, and the reply text, the quoted comment and the button stack down from there, each
        // starting where the name starts.
        val dataAdapter = adapter<Notice> {
            constraintLayout {
                view {
                    id = R.id.lineId
                    backgroundColor = 0xFFF1F1F1.toInt()
                }.lparams(matchConstraint, dip(1)) {
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                    topToTop = ConstraintSet.PARENT_ID
                    // The avatar column ends at 13+38=51dp, so a 58dp start margin keeps the
                    // divider to the right of the avatars.
                    leftMargin = dip(58)
                }
                simpleDraweeView(R.drawable.ic_default_avatar) {
                    id = R.id.avatarId
                    roundAsCircle(true)
                }.lparams(dip(38), dip(38)) {
                    leftMargin = dip(13)
                    topMargin = dip(18)
                    startToStart = ConstraintSet.PARENT_ID
                    topToBottom = R.id.lineId
                }
                textView {
                    id = R.id.nameId
                    textColorResource = R.color.bassText
                    textSize = 15f
                    ellipsize = TextUtils.TruncateAt.END
                    lines = 1
                }.lparams(matchConstraint, wrapContent) {
                    leftMargin = dip(9)
                    topMargin = dip(15)
                    rightMargin = dip(13)
                    startToEnd = R.id.avatarId
                    // Its end is tied to the cover, so a long name is cut with an ellipsis before
                    // it reaches the thumbnail.
                    endToStart = R.id.coverId
                    topToBottom = R.id.lineId
                }
                textView {
                    id = R.id.summaryId
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                }.lparams(wrapContent, wrapContent) {
                    startToStart = R.id.nameId
                    topToBottom = R.id.nameId
                    topMargin = dip(2)
                }
                simpleDraweeView(drawableOf(R.drawable.default_cover_h)) {
                    id = R.id.coverId
                }.lparams(dip(70), dip(39)) {
                    topMargin = dip(17)
                    rightMargin = dip(13)
                    topToBottom = R.id.lineId
                    endToEnd = ConstraintSet.PARENT_ID
                }
                textView {
                    id = R.id.replyComment
                    lines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    textColorResource = R.color.bassText
                    textSize = 15f
                }.lparams(matchConstraint, wrapContent) {
                    topMargin = dip(13)
                    rightMargin = dip(13)
                    startToStart = R.id.nameId
                    endToEnd = ConstraintSet.PARENT_ID
                    topToBottom = R.id.summaryId
                }
                textView {
                    id = R.id.commentTextId
                    // thin vertical bar in front of the quoted comment
                    setDrawable(gradientDrawable {
                        cornerRadius = dip(5).toFloat()
                        setColor(0xFFD5D5D5.toInt())
                        setSize(dip(2), dip(15))
                    })
                    drawablePadding(dip(4))
                    lines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                }.lparams(matchConstraint, wrapContent) {
                    topMargin = dip(13)
                    rightMargin = dip(13)
                    startToStart = R.id.nameId
                    endToEnd = ConstraintSet.PARENT_ID
                    topToBottom = R.id.replyComment
                }
                textView {
                    id = R.id.replyCommentButton
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER
                    backgroundDrawable = gradientDrawable {
                        setColor(0xFFF5F5F5.toInt())
                        cornerRadius = dip(11).toFloat()
                    }
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                    setText(R.string.reply_comment)
                }.lparams(dip(68), dip(21)) {
                    topToBottom = R.id.commentTextId
                    startToStart = R.id.nameId
                    // The button is tied to both the quoted comment above and the bottom of the
                    // row, so it sets how tall the row is.
                    bottomToBottom = ConstraintSet.PARENT_ID
                    topMargin = dip(13)
                    bottomMargin = dip(13)
                }
                bottomPadding = dip(15)
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            }
        }
        dataAdapter.onBind { item, position, _ ->
            find<View>(R.id.lineId).visible(position > 0)
            // Rows are reused, so both branches set the avatar and the name. With no creator, the
            // default avatar is put back and the anonymous label is shown. With a creator but a
            // null nickname, the avatar still loads and only the name falls back to the label.
            item.creator?.let { user ->
                find<SimpleDraweeView>(R.id.avatarId).apply {
                    loadAvatar(user.avatar)
                }
                find<TextView>(R.id.nameId).text =
                    user.nickname ?: getString(R.string.anonymity_user)
            } ?: run {
                find<SimpleDraweeView>(R.id.avatarId).setActualImageResource(R.drawable.ic_default_avatar)
                find<TextView>(R.id.nameId).text = getString(R.string.anonymity_user)
            }
            val summaryName = find<TextView>(R.id.summaryId)
            val comment = find<TextView>(R.id.replyComment)
            val commentMy = find<TextView>(R.id.commentTextId)
            val cover = find<SimpleDraweeView>(R.id.coverId)
            // A null or empty cover hides the thumbnail. Otherwise the URI is loaded and the view
            // is shown again, because a reused row may have hidden it.
            if (item.cover.isNullOrEmpty()) {
                cover.visible(false)
            } else {
                cover.setImageURI(item.cover)
                cover.visible(true)
            }

            // 3: someone commented on me, 4: someone replied to my comment
            val actionText = when (item.optType) {
                3 -> {
                    comment.text = item.comment?.content ?: ""
                    getString(R.string.has_commented_you)
                }
                4 -> {
                    comment.text = item.relyComment?.content ?: ""
                    context.getString(R.string.has_reply_you)
                }
                else -> ""
            }

            // targetType picks the phrase for the commented object. Only types 4 and 5 show the
            // quoted-comment line, filled from item.comment. Any other value hides that line and
            // uses a full-width space as the phrase.
            val targetTypeText = when (item.targetType) {
                1 -> {
                    commentMy.visible(false)
                    context.getString(R.string.of_program_with)
                }
                3 -> {
                    commentMy.visible(false)
                    context.getString(R.string.of_short_with)
                }
                2 -> {
                    commentMy.visible(false)
                    context.getString(R.string.of_playlist_with)
                }
                4, 5 -> {
                    commentMy.visible(true)
                    commentMy.text = context.getString(
                        R.string.my_comment_with,
                        item.comment?.content ?: ""
                    )
                    context.getString(R.string.of_comment_with)
                }
                else -> {
                    commentMy.visible(false)
                    "\u3000"
                }
            }

            // The summary joins the action phrase, the object phrase and the date in yyyy-MM-dd
            // form. For example, optType 4 with targetType 2 gives the has_reply_you text, then
            // the of_playlist_with text, then the date. A null createdAt leaves the date off.
            summaryName.text =
                "${actionText}${targetTypeText}${(item.createdAt)?.format("yyyy-MM-dd") ?: ""}"
        }
        // relateType picks the screen: 1 opens a program (marked "notice_comment"), 2 a playlist,
        // 3 a short video and 0 a user, each with relateId. Any other value does nothing.
        dataAdapter.onItemClick { _, _, item ->
            when (item.relateType) {
                1 -> {
                    this@NotificationCommentActivity.programDetail(
                        item.relateId,
                        loadding = loading,
                        origin = "notice_comment"
                    )
                }

                2 -> {
                    this@NotificationCommentActivity.playlistDetail(
                        item.relateId,
                        false,
                        loadding = loading
                    )
                }

                3 -> {
                    this@NotificationCommentActivity.shortVideoDetail(
                        item.relateId,
                        loadding = loading
                    )
                }

                0 -> {
                    this@NotificationCommentActivity.userDetail(
                        item.relateId,
                        loadding = loading
                    )
                }
            }
        }
        // Only these three child views get clicks. The avatar and the name both open the creator's
        // profile, and a missing creator passes an empty id.
        dataAdapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nameId, R.id.replyCommentButton)) { view, _, item ->
            when (view.id) {
                R.id.avatarId, R.id.nameId -> {
                    this@NotificationCommentActivity.userDetail(
                        item.creator?.id ?: "",
                        loadding = loading
                    )
                }
                R.id.replyCommentButton -> {
                    // The chain shows the loading dialog, then picks the comment id by optType:
                    // comment for 3 and relyComment for 4. If the id is missing, the chain returns
                    // null straight away with no request, and end then shows the "deleted or
                    // missing" toast.
                    val replyChain = chain {
                        loading.show()
                        val commentId = when (item.optType) {
                            3 -> item.comment?.id
                            4 -> item.relyComment?.id
                            else -> null
                        } ?: return@chain null
                        runOn {
                            createService(ProgramApi::class).getComment(commentId)
                        }
                    }.end { tribute ->
                        val comment =
                            if (tribute != null && tribute.success) tribute.value?.firstOrNull() else null
                        if (comment == null) {
                            this@creatPageDataAdapter.shortToastRes(R.string.comment_has_delete_or_not_exsit)
                        } else {
                            this@NotificationCommentActivity.commentDetail(comment)
                        }
                    }
                    // A failure in the chain gives the get-comment-failed toast, apart from the
                    // empty-result case handled in end.
                    replyChain.onFailure { _, _ ->
                        this@creatPageDataAdapter.shortToastRes(R.string.get_comment_fail)
                    }
                    // The limit is 15000 ms, so the timeout toast appears after 15 seconds with no
                    // result.
                    replyChain.onTimeout(15000L) {
                        this@creatPageDataAdapter.shortToastRes(R.string.get_comment_timeout)
                    }
                    // Dismisses the loading dialog that the chain body showed and releases the
                    // chain through destory.
                    replyChain.onFinally {
                        loading.dismiss()
                        it.destory()
                    }
                    // All handlers are attached before call, so they are in place when the chain
                    // starts on the dispatcher from ioDispatcher().
                    replyChain.call(ioDispatcher())
                }
            }
        }
        // The base class gets the adapter with the layout and every bind and click handler already
        // attached.
        return dataAdapter
    }

}
