/*
 * Shows one comment, taken from the intent extra "comment", above a list of its replies, with a
 * bar at the bottom that opens a reply dialog. ui stacks the comment row, reply list and reply bar
 * in a ConstraintLayout from the header down. uiCreated then fills the row from the comment, loads
 * the replies into the adapter and wires likes on the comment and on each reply. Sending a reply
 * posts it on a background chain, shows a toast for any points earned, and puts the reply at the
 * top of the list straight away.
 */
package com.alrelix.tv.appear.activity

import android.view.Gravity
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.LinearLayoutManager
import api.ProgramApi
import app.util.format
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.defaultDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.adapter.commentDetailAdapter
import com.alrelix.tv.appear.adapter.commentView
import com.alrelix.tv.currentUser
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.view.SimpleDraweeView
import app.home.formatCount
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/** A comment with its replies (extra "comment"), opened by commentDetail(); replies and likes go to the server. */
class CommentDetailActivity : CommonActivity() {
    override val pageName = "commentDetail"

    /**
     * Falls back to an empty Comment when the extra is missing, so the fields read in uiCreated
     * may be null; the code there allows for that.
     */
    private val comment by lazy { intent.getParcelableExtra<Comment>("comment") ?: Comment() }
    /**
     * Invoking the factory object creates one ServiceApi, which is kept for the activity's life
     * and handed out by serviceApi().
     */
    val actionService by lazy { CommentDetailServiceApiFactory() }
    private val programService by lazy { createService(ProgramApi::class) }
    /**
     * Built on the first tap of the reply bar; text sent from the dialog comes back through
     * sendComment.
     */
    private val commentDialog by lazy { CommentDetailReplyDialogFactory(this)() }
    /**
     * Assigned inside ui(), so uiCreated, which uses it, must run after the layout is built.
     */
    private lateinit var replyAdapter: RecyclerViewAdapter<ApplyComment>

    fun serviceApi() = actionService

    fun programApi() = programService

    override fun _ConstraintLayout.ui() {
        addView(context.commentView.apply { id = R.id.contentId }, ConstraintLayout.LayoutParams(matchConstraint, wrapContent).apply {
            topToBottom = R.id.headerId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        })
        recyclerView {
            id = R.id.applyListId
            layoutManager = LinearLayoutManager(context)
            replyAdapter = commentDetailAdapter
        }.lparams(matchConstraint, matchConstraint) {
            topToBottom = R.id.contentId
            bottomToTop = R.id.replyCommentButton
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
        textView {
            id = R.id.replyCommentButton
            gravity = Gravity.CENTER_VERTICAL
            leftPadding = dip(13)
            textSize = 13f
            textColorResource = R.color.blackSubtitle
            setBackgroundColor(0xFFF5F5F5.toInt())
            setText(R.string.reply_comment)
            setOnClickListener { commentDialog.show() }
        }.lparams(matchConstraint, dip(48)) {
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.setTitle(getString(R.string.comment))
        val commentRow = find<ConstraintLayout>(R.id.contentId)
        commentRow.find<SimpleDraweeView>(R.id.avatarId).loadAvatar(comment.user?.avatar)
        commentRow.find<TextView>(R.id.nicknameId).text = comment.user?.nickname
        commentRow.find<TextView>(R.id.timeId).text = comment.createdAt?.format("yyyy-MM-dd") ?: ""
        commentRow.find<TextView>(R.id.commentContentId).text = comment.content
        commentRow.find<CheckBox>(R.id.likeButtonId).apply {
            // Checked only when preference is 1; the like handler receives this box and the
            // comment.
            isChecked = comment.preference == 1
            text = formatCount(comment.likeCount)
            setOnClickListener { LikeCommentClick(this@CommentDetailActivity, this, comment)() }
        }
        replyAdapter.setItems(comment.applyComments)
        // Only the like button in a reply row reacts; the cast to CheckBox holds because that is
        // the only id registered.
        replyAdapter.onChildClick(intArrayOf(R.id.likeButtonId)) { view, _, reply ->
            LikeReplyClick(this, view as CheckBox, reply)()
        }
    }

    fun sendComment(text: String) {
        // The post runs on the default dispatcher, the points toast follows its result, and
        // onFinally destroys the chain.
        chain { CommentDetailPostReplyRequest(comment, this@CommentDetailActivity, text)(this) }
            .end { CommentDetailReplyPointsNotifier(this@CommentDetailActivity, text)(this, it) }
            .onFinally { CommentDetailSendChainDestroyer(this, it) }
            .call(defaultDispatcher())
        // Added at the top at once, without waiting for the server, using the signed-in user's
        // nickname and avatar (null when signed out).
        replyAdapter.add(0, ApplyComment(content = text, nickname = currentUser()?.nickname, avatar = currentUser()?.avatar))
    }
}
