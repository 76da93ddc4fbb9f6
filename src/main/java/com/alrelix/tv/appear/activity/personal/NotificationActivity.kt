/*
 * Shows the signed-in user's comment notifications in a pull-to-refresh list and lets them open
 * the related item or reply. Pages come from userService.getMessages with type "comment" and ten
 * items per request. uiCreated and pull-to-refresh call getNotification, and load-more calls
 * addNotification. Both run the one shared task and swap in their own done handler just before
 * execute(), so the handler in place is the one set by the last caller. The task's failed, timeout
 * and finally blocks close refreshLayout and loadingDialog for both callers.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.api.postApplyComment
import android.view.View
import android.widget.Toast
import com.alrelix.http.createService
import com.alrelix.http.await
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.removeTimeout
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ProgramApi
import api.ApiService
import com.alrelix.tv.app
import com.alrelix.tv.appear.activity.playlistDetail as arousePlaylist
import com.alrelix.tv.appear.activity.programDetail as arouseProgramme
import com.alrelix.tv.appear.activity.shortVideoDetail as arouseShortVideo
import com.alrelix.tv.appear.activity.userDetail as arouseUser
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.adapter.notificationAdapter
import app.ui.cover.EmptyCover
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.Notice
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.support.add
import com.alrelix.view.color
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.setPadding
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class NotificationActivity : CommonRefreshListActivity() {
    private  val userService by lazy { createService(ApiService::class) }
    private  val programService by lazy { createService(ProgramApi::class) }
    private val commentDialog by lazy { CommentDialog(this) }
    private val blankCover by lazy {EmptyCover(this)}
    /**
     * Each call to next() passes a page number to the fetch lambda, which waits on the request.
     */
    private val page by lazy{Page(10) { pageNum -> userService.getMessages("comment", pageNum, 10).await() }.apply {
        // 已加载的条数不少于当前页数乘每页条数时才可能还有下一页
        hasNextBlock {
            // For example, with page 2 and limit 10, twenty loaded items allow another page, but
            // fifteen mean the last page came back short. An empty list gives false.
            _notificationAdapter.items.isNotEmpty() && (page * limit) <= (_notificationAdapter.items.size)
        }
    }}
    /**
     * One shared task serves both refresh and load-more; each caller sets its success handler
     * right before executing.
     */
    private val task by lazy { task { page.next() }.apply {
        // These handlers are set once and shared by the refresh and load-more paths. Finally runs
        // in either case, so refresh and the loading dialog end even on failure or timeout.
        failed {
            Toast.makeText(app, "获取失败", Toast.LENGTH_SHORT).show()
            refreshLayout.finishLoadMore(false)
        }
        timeout {
            refreshLayout.finishLoadMore(false)
            Toast.makeText(app, getString(R.string.timeout), Toast.LENGTH_SHORT).show()
        }
        finally {
            refreshLayout.finishRefresh()
            loadingDialog.dismiss()
        }
    } }

    /**
     * Assigned in ui(); reading it before then throws, and the hasNext check and both done
     * handlers read it.
     */
    private lateinit var _notificationAdapter:RecyclerViewAdapter<Notice>

    /**
     * Shows the loading dialog and resets paging before fetching the first page.
     */
    private fun getNotification(){
        loadingDialog.show()
        page.reset()
        task.removeTimeout()
        task.done {
            if (it != null && it.success){
                it.data.value?.let { notices ->
                    _notificationAdapter.addAll(notices)
                }
                // The third argument marks no more data when page.hasNext is false, so automatic
                // load-more stops.
                refreshLayout.finishRefresh(0, true, !page.hasNext)
            }
            else{
                // A null result or one without a message shows nothing; the finally block still
                // ends the refresh.
                it?.message?.let{ message ->
                Toast.makeText(app,message,Toast.LENGTH_SHORT).show()
                }

            }
        }
        task.execute()
    }

    /**
     * Fetches the next page without resetting paging or showing the loading dialog, then appends
     * the result.
     */
    private fun addNotification(){
        task.removeTimeout()
        task.done {
            if (it != null && it.success){
                it.data.value?.let { notices ->
                    _notificationAdapter.add(notices)
                }
                refreshLayout.finishLoadMore(0, true,!page.hasNext)
            }
            else{
                it?.message?.let { message ->
                    Toast.makeText(app, message, Toast.LENGTH_SHORT).show()
                }
                // Unlike the refresh path, a failed reply here ends load-more as failed.
                refreshLayout.finishLoadMore(false)
            }
        }
        task.execute()

    }

    override fun uiCreated() {
        super.uiCreated()
        (refreshLayout as? View)?.apply {
            backgroundColor = color(0xFFF6F6F6)
            // Places the empty cover inside the refresh layout so the adapter's onChange can
            // toggle it.
            add(blankCover)
        }
        getNotification()
    }

    override fun _RecyclerView.ui() {
        titleBar.setTitle(context.getString(R.string.my_notification))
        setPadding(dip(16))
        (refreshLayout as? View)?.backgroundColor = color(0xFFF6F6F6)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnRefreshListener { getNotification() }
        refreshLayout.setOnLoadMoreListener { addNotification() }

        _notificationAdapter = notificationAdapter().onClick(
            intArrayOf(R.id.nameId, R.id.avatarId, R.id.relyId, R.id.relyContentId, R.id.contentId, R.id.coverId)
        ) { view, _, notice ->
            when(view.id){
                R.id.nameId, R.id.avatarId->{

                    // Creator taps open the profile for every notice type except 40 and 41.
                    if (notice.type != 40 && notice.type != 41){
                        arouseUser(notice.creator?.id)
                    }
                }
                R.id.contentId, R.id.coverId->{
                    // Any type not listed here ignores taps on content and cover.
                    when(notice.type) {
                        11, 32, 33 -> {
                            arousePlaylist(notice.comment?.playlist?.id)
                        }
                        30, 31 -> {
                            arouseProgramme(notice.comment?.programme?.id)

                        }
                        34, 35 -> {
                            arouseShortVideo(notice.comment?.shortVideo?.id)
                        }
                    }
                }
                R.id.relyId, R.id.relyContentId->{
                    if (notice.comment != null) {
                        // The send callback is set again on each tap, so it captures the notice
                        // just tapped.
                        commentDialog.onSend({
                            // Types 30, 32 and 34 reply against comment.id, and 31, 33 and 35
                            // against comment.commentId. Any other type sends an empty id.
                            val commentId = when(notice.type){
                                30, 32, 34 -> notice.comment.id
                                31, 33, 35 -> notice.comment.commentId
                                else -> ""
                            }
                            applyComment(it, notice.replyId?:"", commentId)

                        })
                        commentDialog.show()
                    }
                }
            }
        }
        // Shows the empty cover whenever the list becomes empty and hides it once items arrive.
        _notificationAdapter.onChange {
            if (it.isEmpty()){
                blankCover.show()
            }
            else if (blankCover.isShow) {
                blankCover.hide()
            }
        }


    }

    /**
     * 回复通知中的评论
     */
    private fun applyComment(string: String, replyId: String, commentId: String) {
        // When not logged in, the reply is dropped without any message.
        if (isLoggedIn()) {

            // Each reply runs in its own task, separate from the shared list task.
            task {
                programService.postApplyComment(
                    this@NotificationActivity, string,
                    currentUser()?.id ?: "",
                    "reply",
                    replyId,
                    commentId,
                    currentUser()?.avatar ?: "null",
                    currentUser()?.nickname ?: currentUser()?.username ?: "未知用户"
                )
            }.apply {
                done {
                    // Null points count as zero, and toInt truncates, so 2.7 shows "+2" and 0.5
                    // shows no toast.
                    val pointString = it.data.points
                    val point = pointString?:0F
                    val pointInt = point.toInt()
                    if (it.success &&  pointInt > 0) {
                        Toast.makeText(app,"+$pointInt"+"积分",Toast.LENGTH_SHORT).show()
                    }
                }

                execute()
            }
        }

    }

}
