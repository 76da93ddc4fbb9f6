/*
 * Shows the comments of the playlist passed in the intent as a paged, pull-to-refresh list, with a
 * row about the playlist at its head and a fixed comment bar below. A Page object fetches ten
 * comments per call from ProgramApi on the IO dispatcher. refresh resets it and loads the first
 * page, while loadMore fetches the next one, and both deliver on the main dispatcher. The adapter,
 * reply dialog, refresh layout and page are exposed through accessor methods for other code.
 * Replies are posted with postApplyComment, and AddApplyCommentHandler handles their result.
 */
package com.alrelix.tv.appear.activity.palylist

import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.api.postApplyComment
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.adapter.commentAdapter
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/** The comments of a playlist (extra "hotPlaylist"), under a row about the playlist; write, reply and like. */
class PlaylistCommentActivity : CommonActivity() {

    /** The first row: who made the playlist, its title and cover. */
    class PlaylistInfo(val creator: String?, val title: String?, val cover: String?) : MultipleBean {
        override var dataType: Int = 0
    }

    override val pageName: String get() = "PlaylistComment"

    /**
     * Read once, on first use; when the extra is missing it is null, refresh returns at once and
     * comment posts nothing.
     */
    private val playlist: Playlist? by lazy { intent.getParcelableExtra<Playlist>("hotPlaylist") }

    val commentService by lazy { createService(ProgramApi::class) }
    val serviceApi by lazy(ActionServiceInit)

    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<MultipleBean>
    private lateinit var refreshLayout: SmartRefreshLayout
    private val replyDialog by lazy { CommentDialog(this) }
    private val commentDialog by lazy { CommentDialogFactory(this)() }
    /**
     * Ten comments per page; the lambda gets the page index and queries by the playlist id, with
     * an empty id when there is no playlist.
     */
    private val pages by lazy {
        Page<Tribute<List<Comment>>>(10) { index -> commentService.comments(playlist?.id.orEmpty(), "1", index) }
    }

    /**
     * These accessors hand the private adapter, reply dialog, refresh layout and page to code
     * outside this class.
     */
    fun adapterOf() = adapter
    fun replyDialog() = replyDialog
    fun refreshLayout() = refreshLayout
    fun pages() = pages

    fun createHeader(playlist: Playlist): MultipleBean = PlaylistInfo(playlist.creator?.nickname, playlist.title, playlist.horizontalCover)

    override fun _ConstraintLayout.ui() {
        refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
            setOnRefreshListener { refresh() }
            setOnLoadMoreListener { loadMore() }
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(context)
                val list = commentAdapter<MultipleBean> { headerRow() }
                // One listener instance handles taps on both the comment button and the like
                // button of every row.
                list.onChildClick(intArrayOf(R.id.commentButtonId, R.id.likeButtonId), CommentClickListener(this@PlaylistCommentActivity))
                adapter = list
                // Both assignments hold the same adapter: the RecyclerView's own, and the activity
                // field that adapterOf returns.
                this@PlaylistCommentActivity.adapter = list
            }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.headerId
            bottomToTop = R.id.commentTextId
        }
        textView(R.string.to_comment) {
            id = R.id.commentTextId
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dip(16)
            textColorResource = R.color.midrangeText
            // The comment dialog is built lazily by CommentDialogFactory on the first tap that
            // reaches it.
            setOnClickListener { needLogin { commentDialog.show() } }
        }.lparams(matchConstraint, dip(48)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /** The playlist row the comment adapter binds (cover, title, creator, "all replies"). */
    private fun headerRow(): View = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        horizontalPadding = dip(16)
        addView(SimpleDraweeView(context).apply { id = R.id.coverId }, LinearLayout.LayoutParams(matchParent, dip(180)))
        listOf(R.id.titleId, R.id.summaryId, R.id.totalNumId).forEach { addView(TextView(context).apply { id = it; textColorResource = R.color.bassText }) }
    }

    /**
     * Sets up the header, then loads the first page straight away.
     */
    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.comment)
        header.onLeftClick(HeaderCloseListener(this))
        refresh()
    }

    /**
     * reset comes before next, so the fetch starts again from the first page; onFinally stops the
     * refresh indicator on both success and failure.
     */
    fun refresh() {
        val target = playlist ?: return
        pages.reset()
        chain { runOn(ioDispatcher()) { pages.next() } }.end { applyLoadedComments(target, it) }
            .onFinally { refreshLayout.finishRefresh() }.call(mainDispatcher())
    }

    /**
     * There is no reset here, so each call fetches the page after the last one; this method stops
     * the load-more indicator only on failure.
     */
    private fun loadMore() {
        chain { runOn(ioDispatcher()) { pages.next() } }.end { applyNextComments(it) }
            .onFailure { _, _ -> refreshLayout.finishLoadMore(false) }.call(mainDispatcher())
    }

    /** Posts [text] as a comment of the playlist and shows it at once. */
    fun comment(text: String) {
        // With no playlist the text is dropped and nothing is sent.
        playlist?.let { SendPlaylistComment(it, this, text)() }
    }

    /**
     * Returns without sending when no user is logged in or the user has no id.
     */
    fun sendReply(commentId: String, text: String) {
        val user = currentUser() ?: return
        val uid = user.id ?: return
        val handler = AddApplyCommentHandler(this)
        // commentId fills two arguments of the request, and "1" is the same type value that pages
        // uses when loading comments.
        chain { commentService.postApplyComment(this@PlaylistCommentActivity, text, uid, "1", commentId, commentId, user.avatar, user.nickname) }
            .end { with(handler) { handle(it) } }.call()
    }

    /**
     * Builds a LikeCommentClick for this comment and its check box and runs it at once.
     */
    fun likeComment(comment: Comment, checkBox: CheckBox) = LikeCommentClick(this, checkBox, comment)()
}
