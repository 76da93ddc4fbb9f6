/*
 * Shows one comment with its replies in a full-size slide-in panel: a title row with a close
 * button, a scrolling area with the comment header above the reply list, and a reply input bar
 * pinned at the bottom. show must run before anything else, because it fills the lateinit
 * currentComment that the reply bar, the like handler and the reply request all read. Replies flow
 * from CommentDialog's send callback: a placeholder item goes into the list, then applyComment
 * posts the reply. Likes on the comment and on its replies update the local model and label first,
 * then send the like or unlike request.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.rely.NetworkType
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import app.util.format
import com.alrelix.rely.networkType
import com.alrelix.tv.R
import api.ServiceApi
import api.ProgramApi
import com.alrelix.tv.app
import com.alrelix.tv.appear.activity.arouseChain
import com.alrelix.tv.appear.activity.requireLogin
import com.alrelix.tv.appear.activity.rouseEvent
import com.alrelix.tv.appear.activity.toLogin
import com.alrelix.tv.appear.adapter.commentDetailAdapter
import com.alrelix.tv.appear.adapter.commentView
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.support.likeFormat
import com.alrelix.tv.user
import com.alrelix.view.IdView
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.expand
import com.alrelix.view.itemSpacing
import com.alrelix.view.onTap
import com.alrelix.view.color
import com.alrelix.view.visible
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * A ConstraintLayout built in code with Anko; it has no XML layout, and its child views are wired
 * by id in init and buildContentLayout.
 */
class CommentDetailView(context: Context) : _ConstraintLayout(context) {
    /**
     * Set only in show; tapping the reply bar before show has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentComment: Comment
    private lateinit var commentContent: TextView
    private lateinit var commentTime: TextView
    private lateinit var commentNickname: TextView
    private lateinit var commentAvatar: SimpleDraweeView
    private lateinit var commentLikeButton: CheckBox

    init {
        backgroundColor = 0xFFF6F6F6.color()
        layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
        // The title text comes from the R.string.apply resource.
        val followerString = context.getString(R.string.apply)

        // title
        textView {
            id = R.id.titleId
            textSize = 14f
            leftPadding = dip(16)
            topPadding = dip(12)
            textColorResource = R.color.bassText
            maxLines = 1
            bottomPadding = dip(8)
            text = followerString
        }.lparams(wrapContent, wrapContent) {
            topToTop = PARENT_ID
            startToStart = PARENT_ID
        }

        // The close button is vertically centred on the title by tying its top and bottom to
        // titleId, and tapping it runs dismiss.
        imageView(R.drawable.ic_icon_download_close) {
            id = R.id.closeId
            padding = dip(8)
        }.lparams(wrapContent, wrapContent) {
            rightMargin = context.dip(10)
            endToEnd = PARENT_ID
            topToTop = R.id.titleId
            bottomToBottom = R.id.titleId
        }.onTap {
            dismiss()
        }

        // A white strip 59dp high along the bottom, behind the reply bar: the bar is 33dp high
        // with an 18dp bottom margin, so its 51dp fits inside the strip.
        view {
            backgroundColor = Color.WHITE
        }.lparams(matchParent, dip(59)) {
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
        }

        // comment
        textView {
            hint = context.getString(R.string.to_comment)
            id = R.id.commentButtonId
            leftPadding = dip(9)
            verticalPadding = 0
            setDrawable(R.drawable.ic_video_icon_trumpet)
            gravity = Gravity.CENTER_VERTICAL
            textColorResource = R.color.midrangeText
            drawablePadding = dip(7)
            rightPadding = dip(24)
            background = gradientDrawable {
                cornerRadius = dip(18).toFloat()
                setColor(0xFFF2F2F2.toInt())
            }
        }.lparams(matchConstraint, dip(33)) {
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            horizontalMargin = context.dip(17)
            bottomMargin = context.dip(18)
        }.onTap {
            // Opens the reply dialog with "@" plus the comment author's nickname; when user is
            // null the string interpolates to "@null".
            commentDialog.showReply("@${currentComment.user?.nickname}")
        }

        // matchConstraint height with top tied to the title's bottom and bottom tied to the reply
        // bar's top makes the scroll area fill exactly the space between them.
        nestedScrollView {
            isVerticalScrollBarEnabled = false
            verticalLayout {
                buildContentLayout(this)

                recyclerView {
                    id = R.id.applyListId
                    layoutManager = LinearLayoutManager(context)
                    itemSpacing = dip(16)
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, wrapContent)
        }.lparams(matchParent, matchConstraint) {
            topToBottom = R.id.titleId
            startToStart = PARENT_ID
            bottomToTop = R.id.commentButtonId
            topMargin = context.dip(8)
            bottomMargin = context.dip(16)
        }
    }

    /**
     * The findViewById calls must come after addView, because the header fields are looked up by
     * id inside the commentView that was just added.
     */
    private fun buildContentLayout(layout: _LinearLayout) {
        with(layout) {
            addView(context.commentView)

            linearLayout {
                topPadding = dip(16)
                gravity = Gravity.CENTER

                view {
                    backgroundColor = 0xFFCBCBCB.color()
                }.lparams(dip(50), 1)

                textView {
                    textColorResource = R.color.bassText
                    textSize = 12f
                    text = "全部回复"
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = context.dip(4)
                    gravity = Gravity.CENTER_VERTICAL
                }

                view {
                    backgroundColor = 0xFFCBCBCB.color()
                }.lparams(dip(50), 1)
            }

            commentAvatar = findViewById(R.id.avatarId)
            commentNickname = findViewById(R.id.nicknameId)
            commentContent = findViewById(R.id.commentContentId)
            commentTime = findViewById(R.id.timeId)
            commentLikeButton = findViewById(R.id.likeButtonId)
        }
    }

    /**
     * Fills the header from the comment, hands its replies to the adapter and replaces the like
     * listener each time, so the listener always acts on the comment shown last.
     */
    fun show(comment: Comment) {
        expand(duration = 300, distance = 600f)
        visible = true
        currentComment = comment
        commentNickname.text = comment.user?.nickname
        commentContent.text = comment.content
        // A null creation time shows an empty string instead of a date.
        commentTime.text = comment.createdAt?.format("yyyy-MM-dd") ?: ""
        // A preference of 1 marks the comment as liked; any other value leaves the box unchecked.
        commentLikeButton.isChecked = comment.preference == 1
        commentLikeButton.text = comment.likeCount.likeFormat()
        loadAvatar(commentAvatar, comment.user?.avatar)
        // The first access here builds the lazy adapter and its click handlers.
        applyCommentAdapter.data = comment.applyComments
        commentLikeButton.setOnClickListener {
            context.requireLogin { likeComment(currentComment, commentLikeButton) }
            // A CheckBox toggles itself before its click listener runs, so a user who is not
            // logged in is forced back to unchecked.
            if (!isLoggedIn()) commentLikeButton.isChecked = false
        }
    }

    /**
     * Fades the panel out and slides it down 600px over 300ms, then a coroutine waits the same
     * 300ms and sets it GONE on the main dispatcher, so it disappears once the animation ends.
     */
    fun dismiss() {
        animate()
                .alpha(0f)
                .translationY(600f)
                .scaleY(1f)
                .setStartDelay(0)
                .duration = 300

        launchCoroutine {
            delay(300)
            withContext(mainDispatcher()) { visibility = View.GONE }
        }
    }

    /**
     * Works from the box's state after the tap: checked means like. With likeCount 5, checking
     * sets preference 1, count 6 and label 6, then sends likeComment; unchecking lowers the count
     * to 4 and sends unlikeComment.
     */
    private fun likeComment(comment: Comment, button: CheckBox) {
        context.rouseEvent {
            val isChecked = button.isChecked
            comment.preference = if (isChecked) 1 else 0
            comment.likeCount = if (isChecked) comment.likeCount + 1 else comment.likeCount - 1
            button.text = comment.likeCount.likeFormat()

            task {
                if (isChecked) actionService.likeComment(comment.id)
                else actionService.unlikeComment(comment.id)
            }.execute()
        }

        // This runs after the rouseEvent block is set up: with no network, the box is flipped back
        // to its state before the tap.
        if (context.networkType == NetworkType.NONE)
            button.isChecked = !button.isChecked
    }

    /**
     * The same flow as likeComment, but it updates an ApplyComment and calls the reply-level like
     * and unlike endpoints.
     */
    private fun likeApplyComment(comment: ApplyComment, button: CheckBox) {
        context.rouseEvent {
            val isChecked = button.isChecked
            comment.preference = if (isChecked) 1 else 0
            comment.likeCount = if (isChecked) comment.likeCount + 1 else comment.likeCount - 1
            button.text = comment.likeCount.likeFormat()

            task {
                if (isChecked) actionService.likeApplyComment(comment.id)
                else actionService.unlikeApplyComment(comment.id)
            }.execute()
        }

        if (context.networkType == NetworkType.NONE)
            button.isChecked = !button.isChecked
    }

    /**
     * Posts the reply in a background task only when logged in; otherwise it opens the login
     * screen. The placeholder added by the dialog stays in the list either way.
     */
    private fun applyComment(comment: String) {
        if (isLoggedIn()) {
            val task = task {
                val userId = user?.id ?: ""
                val programId = currentComment.id
                // Both programId and commentId are taken from currentComment.id.
                val commentId = currentComment.id
                val avatar = user?.avatar ?: "null"
                // The nickname falls back to the username, then to a fixed default label.
                val nickname = user?.nickname ?: user?.username ?: "未知用户"
                programService.replyComment(comment, userId, "comment", programId, commentId, avatar, nickname)
            }

            task.done {
                // Missing points count as 0 and toInt cuts off any fraction, so 2.7 shows "+2" and
                // 0.5 shows no toast; a toast needs success and at least 1 point.
                val points = (it.data.points ?: 0f).toInt()
                if (it.success && points > 0) {
                    Toast.makeText(app, "+${points}积分", Toast.LENGTH_SHORT).show()
                }
            }
            task.execute()
        } else context.toLogin()
    }

    private val programService by lazy { createService(ProgramApi::class) }

    /**
     * Built on the first reply-bar tap. On send, it appends a local reply built from the current
     * user's avatar and nickname and the current time, scrolls to it, and then calls applyComment.
     */
    private val commentDialog by lazy {
        CommentDialog(context).apply {
            onSend {
                // show the reply in the list right away, then send it
                val nickname = user?.nickname ?: ""
                applyCommentAdapter.add(ApplyComment(0, "audit", user?.avatar ?: "", currentComment.id, it,
                        System.currentTimeMillis(), "audit", nickname, "", "", "", System.currentTimeMillis(), ""))
                // Scrolls to the last index of the adapter data so the newly added reply comes
                // into view.
                applyList.smoothScrollToPosition(applyCommentAdapter.data.lastIndex)

                applyComment(it)
            }
        }
    }
    private val actionService by lazy { createService(ServiceApi::class) }

    /**
     * Looks up the reply RecyclerView by applyListId inside this view.
     */
    private val applyList by IdView<RecyclerView>(R.id.applyListId, this)

    /**
     * Avatar and nickname taps open the reply author's page through arouseChain; like taps go
     * through likeApplyComment.
     */
    private val applyCommentAdapter by lazy {
        applyList.commentDetailAdapter
                .onClick(R.id.likeButtonId, R.id.avatarId, R.id.nicknameId) { itemView, _, data ->
                    when (itemView.id) {
                        R.id.avatarId, R.id.nicknameId -> context.arouseChain(data.user)
                        R.id.likeButtonId -> {
                            val itemId = data.id

                            // A reply with an empty id cannot be liked, so a toast is shown and no
                            // request is sent.
                            if (itemId.isEmpty()) {
                                Toast.makeText(context, "该评论暂无法点赞", Toast.LENGTH_SHORT).show()
                                return@onClick
                            }

                            (itemView as? CheckBox)?.let { checkBox ->
                                context.requireLogin { likeApplyComment(data, checkBox) }

                                // As on the header like button, this undoes the CheckBox's own
                                // toggle when the user is not logged in.
                                if (!isLoggedIn()) checkBox.isChecked = false
                            }
                        }
                    }
                }
    }
}
