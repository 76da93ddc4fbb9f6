/*
 * Shows a programme passed in the intent below the header. uiCreated fills the cover, names,
 * follow state, episode row and actor row straight from that object, then calls refresh for the
 * first page of comments. Comments come from page, a pager built by ProgramCommentPageFactory.
 * Each refresh fetches the next page on the IO dispatcher, and the result replaces the list on the
 * first page and is appended after that. The refresh layout's load-more gesture, through
 * RefreshListener, drives the later calls. Commenting, replying and following go through needLogin
 * and helper classes that receive this activity.
 */
package com.alrelix.tv.appear.activity.program

import android.view.Gravity
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ProgramApi
import api.ServiceApi
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.api.postApplyComment
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.activity.download.DownloadItemLayout
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.adapter.commentAdapter
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/** The information page of a programme (extra "program"): cover, follow button, episodes, actors and its paged comments. */
class ProgramInfoDetailActivity : CommonActivity() {

    override val pageName: String get() = "ProgramInfoDetail"

    /**
     * Set only from the intent in uiCreated; the helpers can read it but not replace it.
     */
    var program: Program? = null
        private set

    val programService by lazy { createService(ProgramApi::class) }
    val serviceApi by lazy { createService(ServiceApi::class) }

    /**
     * These four are assigned while ui() builds the layout and are public for the helper classes;
     * reading one before that throws.
     */
    lateinit var followButton: CheckBox
    lateinit var titleView: TextView
    lateinit var commentList: RecyclerView
    lateinit var commentAdapter: RecyclerViewAdapter<Comment>
    /**
     * One dialog for new comments; openComment rebinds its onSend each time it opens.
     */
    val replyDialog by lazy { CommentDialog(this) }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var coverView: SimpleDraweeView
    private lateinit var nameView: TextView
    private lateinit var summaryView: TextView
    private lateinit var resourceAdapter: RecyclerViewAdapter<Resource>
    private lateinit var actorAdapter: RecyclerViewAdapter<Program.Actor>
    private val page: Page<Tribute<List<Comment>>> by lazy { ProgramCommentPageFactory(this)() }

    /**
     * A count of 12 gives "12 " followed by the followed string.
     */
    fun followsText(count: Int) = "$count ${getString(R.string.followed)}"

    override fun _ConstraintLayout.ui() {
        val layout = this
        verticalLayout {
            linearLayout {
                horizontalPadding = dip(16)
                coverView = SimpleDraweeView(context).also { addView(it) }.lparams(dip(90), dip(120))
                verticalLayout {
                    nameView = textView { textSize = 17f; textColorResource = R.color.bassText }
                    titleView = textView { textSize = 12f; textColorResource = R.color.midrangeText }.lparams { topMargin = dip(6) }
                    followButton = checkBox {
                        setText(R.string.follow)
                        buttonDrawable = null
                        gravity = Gravity.CENTER
                        background = stateListDrawable {
                            // The checked state draws the attention background, and the unchecked
                            // state draws the other.
                            addState(AttentionDrawableInitializer(this@ProgramInfoDetailActivity)(), true)
                            addState(UnAttentionDrawableProvider(this@ProgramInfoDetailActivity)(), false)
                        }
                        val label = FollowCheckBoxListener(this, this@ProgramInfoDetailActivity)
                        // Android calls this on every change of the checked state, programmatic
                        // ones included, so uiCreated setting isFollow true calls it once.
                        onCheckedChange { v, checked -> with(label) { invoke(v, checked) } }
                        // A tap toggles the box before this click listener runs, so the
                        // checked-change call above comes first.
                        setOnClickListener { needLogin(ClickChainAction(this@ProgramInfoDetailActivity)) }
                    }.lparams(dip(80), dip(30)) { topMargin = dip(10) }
                }.lparams(0, wrapContent, 1f) { leftMargin = dip(12) }
            }.lparams(matchParent, wrapContent) { topMargin = dip(12) }
            summaryView = textView { horizontalPadding = dip(16); textSize = 13f; textColorResource = R.color.midrangeText }.lparams { topMargin = dip(12) }
            recyclerView {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                resourceAdapter = adapter<Resource>(DownloadItemLayout(this))
                resourceAdapter.onBind { item, i, type -> ResourceItemBinder(this, item, i, type) }
                val click = ResourceItemClickAction(this, this@ProgramInfoDetailActivity)
                resourceAdapter.onItemClick { v, i, item -> click(v, i, item) }
            }.lparams(matchParent, wrapContent) { topMargin = dip(12) }
            recyclerView {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                actorAdapter = adapter<Program.Actor>(CommentHeaderLayout(this))
                actorAdapter.onBind { actor, _, _ ->
                    find<TextView>(R.id.nameId).text = actor.name
                    find<TextView>(R.id.roleId).text = actor.role
                }
            }.lparams(matchParent, wrapContent) { topMargin = dip(12) }
            textView(R.string.to_comment) {
                horizontalPadding = dip(16)
                gravity = Gravity.CENTER_VERTICAL
                textColorResource = R.color.midrangeText
                setOnClickListener { needLogin { openComment() } }
            }.lparams(matchParent, dip(40)) { topMargin = dip(8) }
            refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
                // Only load-more is enabled: comments grow page by page and are never reloaded
                // from the top.
                setEnableRefresh(false)
                setOnLoadMoreListener(RefreshListener(layout, this@ProgramInfoDetailActivity))
                commentList = recyclerView {
                    layoutManager = LinearLayoutManager(context)
                    commentAdapter = commentAdapter<Comment>()
                    adapter = commentAdapter
                    // Taps on these five child views go to CommentChildClick, and taps elsewhere
                    // on a row go to ProgramInfoDetailItemClick.
                    commentAdapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId, R.id.commentButtonId, R.id.commentViewId, R.id.likeButtonId),
                        CommentChildClick(this, this@ProgramInfoDetailActivity))
                    commentAdapter.onItemClick(ProgramInfoDetailItemClick(this, this@ProgramInfoDetailActivity))
                }
            }.lparams(matchParent, 0, 1f)
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.headerId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.onLeftClick(HeaderCloseListener(this))
        program = intent.getParcelableExtra("program")
        // With no programme in the intent the views stay empty, but the comments still load.
        program?.let {
            header.title = it.title
            nameView.text = it.title
            summaryView.text = getString(R.string.summary_with, it.summary.orEmpty())
            // Prefers the vertical cover and uses the horizontal one only when the vertical cover
            // is null.
            coverView.setImageURI(it.verticalCover ?: it.horizontalCover)
            followButton.isChecked = it.isFollow
            titleView.text = followsText(it.followsCount)
            // Episodes are shown in ascending number, whatever the order in the programme.
            resourceAdapter.setItems(it.resources?.sortedBy { r -> r.episode })
            actorAdapter.setItems(it.actors)
        }
        refresh()
    }

    /** Loads the next page of comments (the first one on start). */
    fun refresh() {
        // page.next() runs on the IO dispatcher, and call(mainDispatcher()) starts the chain from
        // the main dispatcher.
        chain { runOn(ioDispatcher()) { page.next() } }.end { tribute ->
            tribute?.value?.let { if (page.page == Page.FIRST_PAGE) commentAdapter.setItems(it) else commentAdapter.addItems(it) }
            refreshLayout.finishLoadMore()
            // Load-more stays on only while the pager reports another page.
            refreshLayout.setEnableLoadMore(page.hasNext)
        }.onFailure { _, _ -> refreshLayout.finishLoadMore(false) }.call(mainDispatcher())
    }

    private fun openComment() {
        // Without a programme id or a signed-in user, the dialog is not shown.
        val id = program?.id ?: return
        val user = currentUser() ?: return
        // onSend is set again on each open, so it always uses the current programme id and user.
        replyDialog.onSend { SendProgramComment(id, this, it, user)() }
        replyDialog.show()
    }

    /** Replies to the comment [commentId]; the reward, if any, is shown by ApplyCommentRewardHandler. */
    fun sendReply(commentId: String, text: String) {
        val user = currentUser() ?: return
        // A signed-in user without an id sends nothing, and no message is shown.
        val uid = user.id ?: return
        chain {
            programService.postApplyComment(this@ProgramInfoDetailActivity, text, uid, "0", commentId, commentId, user.avatar, user.nickname)
        }.end { ApplyCommentRewardHandler(this@ProgramInfoDetailActivity)(this, it) }.call()
    }

    fun toggleLike(comment: Comment, checkBox: CheckBox) = LikeCommentListener(this, checkBox, comment)()
}
