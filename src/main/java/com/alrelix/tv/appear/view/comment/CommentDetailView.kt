/*
 * Shows one comment and its replies as a full-size panel built with Anko: a title with a close
 * button, a scrolling header with the reply list, and a reply box pinned to the bottom. show() has
 * to run before any tap on the reply box or a like button, because it sets the lateinit
 * currentComment. The reply dialog and the reply adapter are created lazily by
 * CommentDialogFactory and ApplyCommentAdapterFactory, which reach back into this view through the
 * companion functions. Posting a reply and liking go through chain/end calls on services from
 * createService.
 */
package com.alrelix.tv.appear.view.comment

import com.alrelix.tv.api.postPreference
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.NetworkType
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.networkType
import app.util.format
import com.alrelix.tv.R
import api.ServiceApi
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.tv.api.postApplyComment
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.login
import com.alrelix.tv.appear.adapter.commentView
import com.alrelix.tv.currentUser
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.view.IdView
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.itemSpacing
import com.alrelix.view.setDrawable
import com.alrelix.view.slideIn
import com.alrelix.view.visible
import kotlinx.coroutines.delay
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.mainDispatcher

class CommentDetailView(context: Context) : _ConstraintLayout(context) {
  private val programService by lazy { createService(ProgramApi::class) }
  /**
   * Each factory captures this view and runs only on first use, which comes after init has built
   * the reply list.
   */
  private val commentDialog by lazy(CommentDialogFactory(this, context))
  private val applyCommentAdapter by lazy(ApplyCommentAdapterFactory(this, context))

  private lateinit var commentAvatar: SimpleDraweeView
  private lateinit var commentNickname: TextView
  private lateinit var commentTime: TextView
  private lateinit var commentContent: TextView
  private lateinit var commentLikeButton: CheckBox

  /**
   * Set only by show(), so tapping the reply box before show() throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var currentComment: Comment

  init {
    layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
    // Any registered listener makes the panel clickable, so taps on its empty areas stop here.
    setOnClickListener(EmptyClickListener)

    textView {
      id = R.id.titleId
      text = context.getString(R.string.apply)
      textColorResource = R.color.bassText
      leftPadding = dip(16)
      topPadding = dip(12)
      bottomPadding = dip(8)
      textSize = 14f
      maxLines = 1
    }.lparams(wrapContent, wrapContent) {
      startToStart = PARENT_ID
      topToTop = PARENT_ID
    }

    imageView {
      id = R.id.closeId
      padding = dip(8)
      imageResource = R.drawable.ic_close_mellow
    }.lparams(wrapContent, wrapContent) {
      // 关闭视图
      rightMargin = dip(10)
      endToEnd = PARENT_ID
      topToTop = R.id.titleId
      bottomToBottom = R.id.titleId
    }.setOnClickListener { dismiss() }

    // A white 59dp strip anchored to the bottom edge; the 33dp reply box with its 18dp bottom
    // margin fits inside it (33 + 18 = 51 of 59).
    view {
      backgroundColor = Color.WHITE
    }.lparams(matchParent, dip(59)) {
      startToStart = PARENT_ID
      bottomToBottom = PARENT_ID
    }

    textView {
      hint = context.getString(R.string.to_comment)
      id = R.id.commentButtonId
      leftPadding = dip(9)
      verticalPadding = 0
      setDrawable(R.drawable.ic_video_icon_trumpet)
      gravity = Gravity.CENTER_VERTICAL
      textColorResource = R.color.midrangeText
      drawablePadding(dip(7))
      rightPadding = dip(24)
      background = gradientDrawable {
        cornerRadius = dip(17).toFloat()
      }
    }.lparams(matchConstraint, dip(33)) {
      bottomToBottom = PARENT_ID
      startToStart = PARENT_ID
      endToEnd = PARENT_ID
      horizontalMargin = dip(17)
      bottomMargin = dip(18)
    }.setOnClickListener {
      // Passes @ plus the comment author's nickname to showReply, or just @ when there is no
      // nickname.
      commentDialog.showReply("@${currentComment.user?.nickname.orEmpty()}")
    }

    nestedScrollView {
      isVerticalScrollBarEnabled = false
      verticalLayout {
        header()
        recyclerView {
          id = R.id.applyListId
          layoutManager = LinearLayoutManager(context)
          itemSpacing(dip(16))
        }.lparams(matchParent, matchParent)
      }.lparams(matchParent, wrapContent)
    }.lparams(matchParent, matchConstraint) {
      // The scroll area stretches from below the title to above the reply box, so those
      // constraints set its height rather than its content.
      topToBottom = R.id.titleId
      startToStart = PARENT_ID
      bottomToTop = R.id.commentButtonId
      bottomMargin = dip(16)
      topMargin = dip(8)
    }
  }

  private val actionService by lazy { createService(ServiceApi::class) }
  /**
   * Bound through IdView to the id given to the reply RecyclerView in init.
   */
  private val applyList by IdView<RecyclerView>(R.id.applyListId, this)

  /**
   * Posts the reply text for currentComment, whose id fills two arguments. For a missing user the
   * id falls back to an empty string, the avatar to the text "null", and the name to the nickname,
   * then the username, then the unknown-user string.
   */
  private fun applyComment(content: String) {
    if (isLoggedIn()) {
      chain {
        programService.postApplyComment(
            context,
            content,
            currentUser()?.id ?: "",
            "comment",
            currentComment.id,
            currentComment.id,
            currentUser()?.avatar ?: "null",
            currentUser()?.nickname ?: currentUser()?.username ?: context.getString(R.string.unkown_user))
      }.end {
        // Runs when the chain completes: the list is redrawn and jumps to the top, and
        // ApplyCommentResultHandler gets the post result as it.
        applyCommentAdapter.notifyDataSetChanged()
        applyList.scrollToPosition(0)
        with(ApplyCommentResultHandler(this@CommentDetailView)) { handle(it) }
      }.call(mainDispatcher())
    } else {
      // 未登录时跳转登录
      context.login()
    }
  }

  /// 关闭弹窗
  fun dismiss() {
    // Fades out and moves down 600px over 300ms; scaleY(1f) keeps the height at normal scale.
    animate()
        .alpha(0f)
        .translationY(600f)
        .scaleY(1f)
        .setStartDelay(0)
        .duration = 300
    // Hiding waits the same 300ms, so the view goes invisible just as the animation ends.
    launchOnMain {
      delay(300)
      visible(false)
    }
  }

  /**
   * Adds the shared comment layout and an all-replies divider, then binds the lateinit comment
   * fields by id. The lookups must stay after the addView call, since the views must exist before
   * they can be found.
   */
  private fun _LinearLayout.header() {
    addView(context.commentView)
    linearLayout {
      topPadding = dip(16)
      gravity = Gravity.CENTER
      // Two grey lines, 50dp wide and 1px high, sit on either side of the label.
      view {
        backgroundColor = 0xFFCBCBCB.toInt()
      }.lparams(dip(50), 1)
      textView(R.string.all_reply) {
        textColorResource = R.color.bassText
        textSize = 12f
      }.lparams(wrapContent, wrapContent) {
        horizontalMargin = dip(4)
        gravity = Gravity.CENTER_VERTICAL
      }
      view {
        backgroundColor = 0xFFCBCBCB.toInt()
      }.lparams(dip(50), 1)
    }
    commentAvatar = findViewById(R.id.avatarId)
    commentNickname = findViewById(R.id.nicknameId)
    commentContent = findViewById(R.id.commentContentId)
    commentTime = findViewById(R.id.timeId)
    commentLikeButton = findViewById(R.id.likeButtonId)
  }

  /**
   * Sends like or cancel for a reply, chosen from the checkbox state after the click toggled it;
   * it passes 2 where likeComment passes 1.
   */
  private fun likeApplyComment(comment: ApplyComment, button: CheckBox) {
    context.needLogin {
      chain { actionService.postPreference(context, 2, comment.id, if (button.isChecked) ServiceApi.Preference.ToLike else ServiceApi.Preference.CancelLike) }.end { }.call()
    }
    // 无网络时恢复勾选状态
    if (context.networkType == NetworkType.NONE || !isLoggedIn()) {
      // Undoes the click's toggle when there is no network or the user is logged out.
      button.isChecked = !button.isChecked
    }
  }

  /**
   * Same flow as likeApplyComment for the main comment, with 1 as the second argument.
   */
  private fun likeComment(comment: Comment, button: CheckBox) {
    context.needLogin {
      chain { actionService.postPreference(context, 1, comment.id, if (button.isChecked) ServiceApi.Preference.ToLike else ServiceApi.Preference.CancelLike) }.end { }.call()
    }
    // 无网络时恢复勾选状态
    if (context.networkType == NetworkType.NONE || !isLoggedIn()) {
      button.isChecked = !button.isChecked
    }
  }

  /// 显示评论详情及回复
  fun show(comment: Comment) {
    slideIn(duration = 300, distance = 600f)
    visible(true)
    backgroundColor = Color.WHITE

    // Stored before the listener below and the reply box read it.
    currentComment = comment
    commentNickname.text = comment.user?.nickname
    commentContent.text = comment.content
    commentTime.text = comment.createdAt?.format("yyyy-MM-dd") ?: ""
    // A preference of 1 checks the like box; any other value leaves it unchecked.
    commentLikeButton.isChecked = comment.preference == 1
    commentLikeButton.text = comment.likeCount.formatCompactCount()
    commentAvatar.loadAvatar(comment.user?.avatar)

    // On the first show(), this first use of applyCommentAdapter runs ApplyCommentAdapterFactory.
    applyCommentAdapter.setItems(comment.applyComments)

    // Set again on each show(); it reads currentComment at click time, so it acts on the comment
    // shown last.
    commentLikeButton.setOnClickListener { likeComment(currentComment, commentLikeButton) }
  }

  // 消费点击事件
  object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
  }

  companion object {
    /**
     * These accessors give the factories in this package access to private members of the view.
     */
    fun applyListOf(view: CommentDetailView) = view.applyList
    fun applyCommentAdapterOf(view: CommentDetailView) = view.applyCommentAdapter
    fun currentCommentOf(view: CommentDetailView) = view.currentComment
    fun applyCommentOf(view: CommentDetailView, content: String) = view.applyComment(content)
    fun likeApplyCommentOf(view: CommentDetailView, comment: ApplyComment, button: CheckBox) =
        view.likeApplyComment(comment, button)
  }

}
