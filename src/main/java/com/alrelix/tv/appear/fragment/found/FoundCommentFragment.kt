/*
 * Shows the comments of the video playing in FoundDetailActivity, under a comment-or-danmaku
 * choice and above an input line, with further pages fetched by the refresh layout's load-more. ui
 * builds the views, then uiCreated binds the row clicks and calls reload, which cancels any
 * running load, empties the list and asks for page 0. Later pages ask for page + 1, and page moves
 * only when a load succeeds. A comment or reply is also added to the list locally, while a danmaku
 * is sent with the player's current position. Without a FoundDetailActivity host, loading and
 * posting do nothing.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.isLoggedIn
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ProgramApi
import api.ServiceApi
import app.res.ids.drawable.gradientDrawable
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.R
import com.alrelix.tv.api.postApplyComment
import com.alrelix.tv.api.postComment
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.appear.view.popup.CommentMenuPopupWindow
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.support.refreshFooterFor
import com.alrelix.view.anko.AnkoFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RadioGroup
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.Date

/**
 * Comments of the short video FoundDetailActivity plays; its input sends a comment or, with the
 * danmaku choice checked, a danmaku at the current play position.
 */
class FoundCommentFragment : AnkoFragment() {

    /** Tapping the input opens the input dialog (login first). */
    class OnClickViewAction(val fragment: FoundCommentFragment) : (View) -> Unit {
        /**
         * Only the input line's id reacts here; the login check runs before ShowInputAction.
         */
        override fun invoke(v: View) {
            if (v.id == R.id.commentTextId) v.context.needLogin(ShowInputAction(this))
        }
    }

    internal val actionService by lazy { createService(ServiceApi::class) }
    private val programService by lazy { createService(ProgramApi::class) }
    /**
     * CommentAdapterProvider is the lazy initializer, so the adapter is made on first use by
     * uiCreated.
     */
    private val _commentAdapter by lazy(CommentAdapterProvider)
    private val commentDialog by lazy { CommentDialog(requireContext()) }
    internal val commentMenu by lazy { CommentMenuPopupWindow(requireContext()) }
    /**
     * These views stay null until ui() runs; callers reach them with ?., so earlier calls do
     * nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var radioGroup: _RadioGroup? = null
    internal var inputView: TextView? = null
    /**
     * Index of the last page that loaded successfully; load-more asks for page + 1.
     */
    private var page = 0
    /**
     * The running page task, kept so that reload can cancel it.
     */
    private var loading: Task<*>? = null

    /** Short videos' comments are of type 2 (programmes 0, playlists 1). */
    private val commentType = "2"
    /**
     * `as?` gives null instead of throwing when the activity is missing or of another type, and
     * every video-bound method then returns early.
     */
    private val host get() = activity as? FoundDetailActivity

    fun api() = actionService
    fun recyclerView() = recyclerView
    fun commentAdapter() = _commentAdapter
    fun comments(): List<Comment> = _commentAdapter.items
    fun refresher() = refreshLayout
    fun radioGroup() = radioGroup
    fun inputDialog() = commentDialog

    override fun AnkoContext<Context>.ui(): View = verticalLayout {
        radioGroup {
            this@FoundCommentFragment.radioGroup = this
            orientation = LinearLayout.HORIZONTAL
            background = gradientDrawable(strokeStyle(this))
            // The comment button gets a generated id and the danmaku button a fixed resource id,
            // so only the danmaku choice has an id known ahead of time.
            listOf(View.generateViewId() to R.string.to_comment, R.id.sendDanmakuId to R.string.to_send_danmaku).forEach { (viewId, text) ->
                radioButton {
                    id = viewId
                    // Removing the button drawable drops the radio circle, so each choice is just
                    // centred text on its state background.
                    buttonDrawable = null
                    gravity = Gravity.CENTER
                    setText(text)
                    background = backDrawable(this@radioGroup)()
                    setTextColor(textColor(this@radioGroup)())
                }.lparams(0, dip(32), 1f)
            }
            // The first child, the comment choice, is checked before the listener is set, so this
            // initial check does not trigger updateCommentHint.
            check(getChildAt(0).id)
            setOnCheckedChangeListener { _, checkedId -> updateCommentHint(this, checkedId) }
        }.lparams(matchParent, wrapContent) { margin = dip(13) }
        refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
            // Pull-to-refresh is off, so reload is the only way back to page 0.
            setEnableRefresh(false)
            setRefreshFooter(refreshFooterFor(context))
            // page is read when load-more fires, so after pages 0 to 2 have loaded this asks for
            // 3.
            setOnLoadMoreListener { loadComments(page + 1) }
            recyclerView = recyclerView { layoutManager = LinearLayoutManager(context) }
        }.lparams(matchParent, 0, 1f)
        inputView = textView(R.string.to_comment) {
            id = R.id.commentTextId
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dip(16)
            background = gradientDrawable(pillStyle(this))
        }.lparams(matchParent, dip(36)) { margin = dip(10) }.registerClick()
    }

    override fun uiCreated() {
        // One handler serves the five child views of a row: avatar, nickname, comment view,
        // content and like button.
        _commentAdapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId, R.id.commentViewId,
            R.id.commentContentId, R.id.likeButtonId), commentActionHandler(this))
        // Clicks are bound before the first load fills the adapter.
        reload()
    }

    /**
     * A new OnClickViewAction is made for each click; it holds only the fragment.
     */
    override fun onClickView(v: View) = OnClickViewAction(this)(v)

    /** Loads the comments of the video now playing anew. */
    fun reload() {
        // A page of the video played before must not land in the new list.
        loading?.cancel()
        // Clearing the list and resetting page before the load means the new video's page 0 starts
        // an empty list.
        _commentAdapter.clear()
        page = 0
        loadComments(0)
    }

    /** Page [index]: the first goes through LoadCommentHandler, later ones through LoadNextCommentHandler. */
    private fun loadComments(index: Int) {
        // Without a host nothing loads, so after reload the list stays empty.
        val id = host?.videoId() ?: return
        // Page 0 goes to LoadCommentHandler and any later page to LoadNextCommentHandler; a
        // failure hands null to the same handler.
        val handler = if (index == 0) LoadCommentHandler(this) else LoadNextCommentHandler(this)
        loading = task { programService.comments(id, commentType, index) }
            .done { handler(this, it); if (it.success) page = index }
            .failed { handler(this, null) }
            .also { it.execute() }
    }

    fun addComment(text: String) {
        val id = host?.videoId() ?: return
        chain { programService.postComment(context, text, id, type = commentType) }
            .end { with(AddCommentHandler(this@FoundCommentFragment)) { invoke(it) } }.call()
        // The local comment is built from the text, the current time and the current user, which
        // can be null, and is inserted whatever AddCommentHandler later receives.
        _commentAdapter.add(0, Comment(content = text, createdAt = Date(), user = currentUser()))
        // Scrolling to the top keeps the just-added comment in view.
        recyclerView?.scrollToPosition(0)
    }

    fun addDanmaku(text: String) {
        val id = host?.videoId() ?: return
        // The position is 0 when there is no host or player, and the same value is passed to both
        // danmaku handlers.
        val progress = host?.player?.currentPositionWhenPlaying?.toInt() ?: 0
        chain { with(AddDanmakuHandler(id, this@FoundCommentFragment, text, progress)) { invoke() } }
            .end { AddDanmakuResultHandler(this@FoundCommentFragment, text, progress)(this, it) }.call()
    }

    internal fun toggleLike(comment: Comment, checkBox: CheckBox) {
        // The box's isChecked is read now and handed to LikeCommentAction together with the box.
        requireActivity().needLogin(LikeCommentAction(this, checkBox.isChecked, comment, checkBox))
        // When nobody is logged in the box is flipped back, so it does not show a like that was
        // never sent.
        if (!isLoggedIn()) checkBox.isChecked = !checkBox.isChecked
    }

    /** Replies to [comment] (shown at [position]) through the input dialog. */
    internal fun reply(comment: Comment, position: Int) = requireActivity().needLogin {
        // onSend is replaced on every reply, so the dialog always answers the comment chosen last.
        commentDialog.onSend { text ->
            val user = currentUser() ?: return@onSend
            // comment.id is passed twice, as the two comment arguments of postApplyComment.
            chain { programService.postApplyComment(context, text, user.id.orEmpty(), commentType, comment.id, comment.id, user.avatar, user.nickname) }
                .end { with(AddApplyCommentHandler(this@FoundCommentFragment)) { invoke(it) } }.call()
            // A new list with the reply first replaces applyComments instead of adding to the
            // existing list.
            comment.applyComments = comment.applyComments.toMutableList().apply { add(0, ApplyComment(content = text, nickname = user.nickname, avatar = user.avatar)) }
            // Only this row is redrawn, so position must still be this comment's row.
            _commentAdapter.notifyItemChanged(position)
            commentDialog.clear()
        }
        // The prompt is "@" plus the author's nickname, or just "@" when the comment has no user
        // or nickname.
        commentDialog.showReply("@" + comment.user?.nickname.orEmpty())
    }
}
