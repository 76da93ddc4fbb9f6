package com.alrelix.tv.appear.activity.personal.notification

import android.annotation.SuppressLint
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Notice
import org.jetbrains.anko.toast
import com.alrelix.view.visible

@SuppressLint("SetTextI18n")
internal fun NotificationActivity.showNotices(box: Box, t: Tribute<List<Notice>>) {
    // 点赞
    t.value?.firstOrNull { it.kind == "like" }?.let { likeNotice ->
        likeCountOf(this).text = "${likeNotice.unreadCount}"
        visible(likeCountOf(this), (likeNotice.unreadCount) > 0)
        likeSummaryOf(this).text = "${likeNotice.creator?.nickname ?: ""}${
            if (likeNotice.unreadCount > 0) getString(R.string.count_end) else ""
        }${
            if (likeNotice.optType == 2) getString(R.string.liked_you) else getString(R.string.collected_your_video)
        }"
    } ?: {
        // 空点赞
        LikeEmptyAction(this@showNotices)()
    }.invoke()
    // 评论
    t.value?.firstOrNull { it.kind == "comment" }?.let { commentNote ->
        commentCountOf(this).text = "${commentNote.unreadCount}"
        visible(commentCountOf(this), (commentNote.unreadCount) > 0)
        commentSummaryOf(this).text = "${commentNote.creator?.nickname ?: ""}${
            if (commentNote.unreadCount > 0) getString(R.string.count_end) else ""
        }${getString(R.string.has_commented_you)}"
    } ?: {
        // 空评论
        CommentEmptyAction(this@showNotices)()
    }.invoke()
    // 关注
    t.value?.firstOrNull { it.kind == "follow" }?.let { followNotice ->
        attentionCountOf(this).text = "${followNotice.unreadCount}"
        visible(attentionCountOf(this), (followNotice.unreadCount) > 0)
        attentionSummaryOf(this).text = "${followNotice.creator?.nickname ?: ""}${
            if (followNotice.unreadCount > 0) getString(R.string.count_end) else ""
        }${
            getString(R.string.has_attent_you)
        }"
    } ?: {
        // 空关注
        visible(attentionCountOf(this), false)
        attentionSummaryOf(this).text = getString(R.string.no_new_follow)
    }.invoke()
    // 系统
    t.value?.firstOrNull { it.kind == "system" }?.let { systemNotice ->
        systemCountOf(this).text = "${systemNotice.unreadCount}"
        visible(systemCountOf(this), (systemNotice.unreadCount) > 0)
        systemSummaryOf(this).text = systemNotice.system?.let {
            if (it.title?.isNotEmpty() == true) (it.title ?: "") else systemNotice.system?.content
        }?.toString() ?: ""
    } ?: {
        // 空系统
        SystemEmptyAction(this@showNotices)()
    }.invoke()
}

internal fun likeCountOf(a: NotificationActivity) = a.likeCount
internal fun likeSummaryOf(a: NotificationActivity) = a.likeSummary
internal fun commentCountOf(a: NotificationActivity) = a.commentCount
internal fun commentSummaryOf(a: NotificationActivity) = a.commentSummary
internal fun attentionCountOf(a: NotificationActivity) = a.attentionCount
internal fun attentionSummaryOf(a: NotificationActivity) = a.attentionSummary
internal fun systemCountOf(a: NotificationActivity) = a.systemCount
internal fun systemSummaryOf(a: NotificationActivity) = a.systemSummary

internal class LikeEmptyAction(private val a: NotificationActivity) : () -> Unit {
    override fun invoke() {
        visible(likeCountOf(a), false)
        likeSummaryOf(a).text = a.getString(R.string.no_message_now)
    }
}

internal class CommentEmptyAction(private val a: NotificationActivity) : () -> Unit {
    override fun invoke() {
        visible(commentCountOf(a), false)
        commentSummaryOf(a).text = a.getString(R.string.no_comment_message_now)
    }
}

internal class SystemEmptyAction(private val a: NotificationActivity) : () -> Unit {
    override fun invoke() {
        visible(systemCountOf(a), false)
        systemSummaryOf(a).text = a.getString(R.string.no_system_message_now)
    }
}

internal fun onError(a: NotificationActivity, e: Throwable) {
    a.toast(R.string.get_failed)
}
