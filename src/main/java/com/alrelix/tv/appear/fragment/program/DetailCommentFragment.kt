/*
 * Shows a programme's comments under an optional banner ad, loading them page by page from
 * ProgramApi into one adapter as the user pulls up for more. uiCreated wires the row clicks,
 * registers the ad listener and loads page 0. loadComments replaces the list for page 0 and
 * appends for later pages, and it moves page forward only after a successful response. Likes,
 * replies and newly sent comments change the adapter's items at once, while the matching requests
 * run in the background. The ad listener is registered in uiCreated and unregistered in
 * onDestroyView, so the two calls must stay paired.
 */
package com.alrelix.tv.appear.fragment.program

import android.widget.CheckBox
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ProgramApi
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.api.postApplyComment
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.appear.view.dialog.ReportDialog
import com.alrelix.tv.appear.view.popup.CommentMenuPopupWindow
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.refreshFooterFor
import com.alrelix.view.anko.AnkoFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.Date
import com.alrelix.http.createService
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.appear.activity.web
import com.alrelix.tv.appear.adapter.commentAdapter
import com.alrelix.tv.appear.view.BannerAdView
import com.alrelix.tv.appear.view.ad.Advertisement
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Advertising
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.tv.model.entity.commentList
import com.alrelix.tv.model.hasMore
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.view.visible
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.launchOnMain

/**
 * Callback type run after a reply is posted; it receives the server's result, which carries any
 * points awarded.
 */
private typealias onApplyTribute  = suspend Box.(Conclusion<IntergralResult>) -> Unit

class DetailCommentFragment : AnkoFragment() {

    private var bannerAdView: BannerAdView? = null

    /**
     * Toasts only when the reply succeeded and earned at least one whole point: a null points
     * value counts as 0 and fractions are truncated, so 0.9 shows nothing and 3.0 shows a toast
     * for 3.
     */
    private val addApplyComment : onApplyTribute = {
        val pt = (it.data.points ?: 0f).toInt()

        val broad = it.success && pt > 0
        if (broad) {
            // The block is a suspend lambda, so the toast goes through launchOnMain to reach the UI.
            launchOnMain {
                // 显示获取赞赏的积分
                val msg = context?.getString(R.string.sorce_added, pt) ?: ""
                shortToastText(msg)
            }
        }
    }


    /**
     * Initializer for bannerAdDataObserver; it is an inner class so the listener can reach this
     * fragment's bannerAdView.
     */
    private inner class BannerAdListenerFactory : () -> BannerAdListener{
        override fun invoke(): BannerAdListener {
            return BannerAdListener()
        }
    }

    /**
     * Initializer for _commentAdapter, which reads commentAdapter once, on first use.
     */
    private object CommentAdapterSupplier : () -> RecyclerViewAdapter<Comment> {
        override fun invoke(): RecyclerViewAdapter<Comment> = commentAdapter
    }

    private object ActionServiceSupplier : () -> ServiceApi {
        override fun invoke(): ServiceApi =
            createService(ServiceApi::class)
    }

    private val actionService by lazy(ActionServiceSupplier)
    private val _commentAdapter by lazy(CommentAdapterSupplier)
    /**
     * One lazy instance is handed to both register and unregister, which keeps the pair matched.
     */
    private val bannerAdDataObserver by lazy(BannerAdListenerFactory())

    /**
     * Updates the like locally before the request is sent. The count moves by one toward the
     * checkbox's new state, so 9 becomes 10 when checked and 8 when unchecked. The label is
     * reformatted, and the preference is posted in a coroutine without waiting for its result.
     */
    internal fun likeComment(checkBox: CheckBox, comment: Comment) {
        val isPraise = checkBox.isChecked
        val behavior = if (isPraise) ServiceApi.Preference.ToLike else ServiceApi.Preference.ToUnlike
        comment.preference = behavior.value

        val likeCount =
            if (isPraise) comment.likeCount + 1 else comment.likeCount - 1
        comment.likeCount = likeCount
        checkBox.text = likeCount.formatCompactCount()
        launchCoroutine {
            actionService.postPreference(context, type = 1, targetId = comment.id, pression = behavior)
        }
    }

    /**
     * Handles page 0. On success it attaches the adapter, replaces all items and sets no-more-data
     * from the list. On a null or failed result it shows the server message if there is one,
     * clears the list and ends loading as failed.
     */
    private fun onCommentsLoaded(tribute: Tribute<List<Comment>>?) {
        if (null != tribute && tribute.success) {

            val value = tribute.data.value
            // A null list is treated as empty.
            val curr = value ?: mutableListOf<Comment>()

            recyclerView.adapter = _commentAdapter

            val n = mutableListOf<Comment>()
            n.addAll(curr.commentList())

            _commentAdapter.setItems(n)
            refreshLayout.finishLoadMore()
            refreshLayout.setNoMoreData(!n.hasMore())
        } else {
            tribute?.message?.let { shortToastText(it) }
            _commentAdapter.clear()
            refreshLayout.finishLoadMore(false)
        }
    }

    /**
     * Receives ad lists from Advertisement. The selected ad's image fills the banner and the
     * banner is shown. A click passes the ad's link to the activity's web, and nothing happens
     * when there is no link.
     */
    inner class BannerAdListener : Advertisement.AdCallback {
        override fun onAds(data: List<Advertising>) {
            Advertisement.selectAd(data)?.run {
                bannerAdView?.cover?.setImageURI(adMaterial?.path)
                bannerAdView?.let { visible(it, true) }

                bannerAdView?.setOnClickListener{
                    adMaterial?.link?.let {
                        requireActivity().web(it)
                    }
                }

            }
        }

        override fun getType(): Int = 1

        fun isEnabled(): Boolean = true
    }

    internal var program: Program? = null
    private val programService by lazy { createService(ProgramApi::class) }
    internal lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Index of the last page loaded successfully; load-more asks for page + 1.
     */
    private var page = 0
    internal val commentDialog by lazy { CommentDialog(requireContext()) }
    internal val optionsDialog by lazy { CommentMenuPopupWindow(requireContext()) }
    internal val reportDialog by lazy { ReportDialog(requireContext()) }

    /**
     * The banner starts GONE until an ad arrives. The refresh layout takes the remaining height
     * through weight 1 with a height of 0, and only load-more is enabled.
     */
    override fun AnkoContext<Context>.ui(): View = verticalLayout {
        bannerAdView = ankoView({ BannerAdView(it) }, 0) { visibility = View.GONE }.lparams(matchParent, wrapContent)
        refreshLayout = ankoView({ SmartRefreshLayout(it) }, 0) {
            setEnableRefresh(false)
            setRefreshFooter(refreshFooterFor(context))
            setOnLoadMoreListener { loadComments(page + 1) }
            recyclerView = recyclerView { layoutManager = LinearLayoutManager(context) }
        }.lparams(matchParent, 0, 1f)
    }

    /**
     * The program from the arguments is used only when updateProgram has not already set one, and
     * the first page loads after that.
     */
    override fun uiCreated() {
        _commentAdapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId, R.id.commentViewId, R.id.commentButtonId,
            R.id.commentContentId, R.id.likeButtonId), CommentActionListener(this))
        Advertisement.register(bannerAdDataObserver)
        if (program == null) program = arguments?.getParcelable("program")
        loadComments(0)
    }

    /**
     * Unregisters before the view is torn down, so ad callbacks stop touching bannerAdView.
     */
    override fun onDestroyView() {
        Advertisement.unregister(bannerAdDataObserver)
        super.onDestroyView()
    }

    /** Loads page [index] of the programme's comments: the first replaces the list, later ones append. */
    private fun loadComments(index: Int) {
        // Without a programme id, no request is made.
        val id = program?.id ?: return
        launchOnMain {
            // The request runs on the IO dispatcher; any exception becomes null and is handled as
            // a failure below.
            val tribute = runCatching { runOn(ioDispatcher()) { programService.comments(id, "0", index) } }.getOrNull()
            // For later pages a null or failed result appends nothing and finishes the footer as
            // failed without setting no-more-data.
            if (index == 0) onCommentsLoaded(tribute) else {
                val more = tribute?.data?.value.orEmpty().commentList()
                _commentAdapter.addItems(more)
                refreshLayout.finishLoadMore(tribute?.success == true)
                refreshLayout.setNoMoreData(tribute?.success == true && !more.hasMore())
            }
            // page only advances on success. If page 2 fails, page stays 1, so the next pull asks
            // for 2 again.
            if (tribute?.success == true) page = index
        }
    }

    /** Shows the comment the user just sent first in the list (CommentAction posts it). */
    fun addComment(text: String) {
        // The local copy is stamped with the current time and the current user, and the list
        // scrolls only once the view has been built.
        _commentAdapter.add(0, Comment(content = text, createdAt = Date(), user = currentUser()))
        if (::recyclerView.isInitialized) recyclerView.scrollToPosition(0)
    }

    /** Another programme (or episode) is shown: its comments are loaded anew. */
    fun updateProgram(program: Program, episode: Int) {
        // Resetting page makes the next load start over. When the view does not exist yet,
        // uiCreated later loads page 0 for this program because program is no longer null.
        this.program = program
        page = 0
        if (view != null) loadComments(0)
    }

    /**
     * Replying is routed through needLogin with a CommentReplyAction that holds this comment and
     * its row.
     */
    internal fun reply(comment: Comment, position: Int) = requireActivity().needLogin(CommentReplyAction(this, comment, position))

    /** Sends [text] as a reply to [comment] and shows it under the comment at [position]. */
    internal fun sendReply(comment: Comment, position: Int, text: String) {
        // With no logged-in user, or a user without an id, nothing is sent or shown.
        val user = currentUser() ?: return
        val uid = user.id ?: return
        // The chain posts the reply, and addApplyComment shows the points toast from its result.
        chain { programService.postApplyComment(context, text, uid, "0", comment.id, comment.id, user.avatar, user.nickname) }
            .end(addApplyComment).call()
        // The reply is added first in a new list whatever the request returns, and the row is
        // redrawn.
        comment.applyComments = comment.applyComments.toMutableList().apply { add(0, ApplyComment(content = text, nickname = user.nickname, avatar = user.avatar)) }
        _commentAdapter.notifyItemChanged(position)
    }

}
