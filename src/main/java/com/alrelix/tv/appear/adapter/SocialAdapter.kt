/*
 * Builds a RecyclerView adapter for Follow entries, where each row shows an avatar, a nickname, a
 * fans count and a checkbox styled as a follow button. The layout block creates one row's views
 * with fixed ids. onBind fills them from the entry and picks the checkbox state and label from
 * isFans and the mutual flag. onChildClick opens user details on avatar taps, and on checkbox taps
 * it changes the entry's isFollow, sends a follow or unfollow request in a coroutine, and in the
 * non-fans list removes the row.
 */
package com.alrelix.tv.appear.adapter

import com.alrelix.tv.api.unfollow

import com.alrelix.tv.api.follow

import android.text.TextUtils
import android.view.Gravity
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.R
import api.ServiceApi
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.isMe
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.Follow
import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import app.util.castAndApply
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

// True when both users follow each other
private val Follow.isMutually: Boolean
    get() = user?.isFollowMe ?: false && user?.isFollow ?: false

/**
 * isFans decides which user flag drives the checkbox and which labels and actions apply. The
 * receiver RecyclerView supplies the context for requests and the adapter that rows are removed
 * from.
 */
fun RecyclerView.socialAdapter(
    actionService: ServiceApi,
    isFans: Boolean
): RecyclerViewAdapter<Follow> {
    val adapter = adapter<Follow> {
        constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            simpleDraweeView(R.drawable.ic_default_avatar) {
                id = R.id.avatarId
                isClickable = true; isFocusable = true
            }.lparams(dip(55), dip(55)) {
                // Zero is ConstraintLayout's PARENT_ID, so the avatar is pinned to the row's
                // top-start corner.
                topToTop = 0; startToStart = 0; leftMargin = dip(13); topMargin = dip(15)
            }
            textView {
                id = R.id.nicknameId
                maxLines = 1
                textSize = 15f
                ellipsize = TextUtils.TruncateAt.END
                textColorResource = R.color.bassText
            }.lparams(matchConstraint, wrapContent) {
                horizontalMargin = dip(11); topMargin = dip(4);
                topToTop = R.id.avatarId; startToEnd = R.id.avatarId; endToStart = R.id.checkId
            }
            textView {
                id = R.id.view1Id
                textSize = 13f
                textColorResource = R.color.blackSubtitle
            }.lparams(wrapContent, wrapContent) {
                startToStart = R.id.nicknameId; bottomToBottom = R.id.avatarId; bottomMargin=dip(4)
            }
            checkBox {
                id = R.id.checkId
                // With no check mark drawn, the checkbox looks like a rounded outlined button, and
                // only its text shows its state.
                buttonDrawable = null
                textColorResource = R.color.blackSubtitle
                backgroundDrawable = gradientDrawable {
                    setCornerRadius(dip(15).toFloat())
                    setStroke(dip(1), ContextCompat.getColor(context, R.color.blackSubtitle))
                }
                textSize = 13f
                gravity = Gravity.CENTER
            }.lparams(dip(70), dip(30)) {
                topToTop = R.id.avatarId; bottomToBottom = R.id.avatarId;endToEnd = ConstraintLayout.LayoutParams.PARENT_ID; rightMargin=dip(13)
            }
        }
    }
    adapter.onBind { data, _, _ ->
        val v1 = findViewById<SimpleDraweeView>(R.id.avatarId)
        v1.loadAvatar(data.user?.avatar)
        val v2 = findViewById<TextView>(R.id.nicknameId)
        v2.text = data.user?.nickname
        val v3 = findViewById<CheckBox>(R.id.checkId)
        // The checkbox is hidden for the current user's own entry, so they never get a button to
        // follow themselves.
        v3.visible(!data.user.isMe)
        v3.text = if (data.isMutually) v3.context.getString(R.string.has_attention_each_other)
        else {
            if (isFans) v3.context.getString(R.string.follow)
            else v3.context.getString(R.string.cancel_follow)
        }
        // The handler ignores isChecked and rewrites the label whenever the checked state changes,
        // including the change made by the assignment below. For a non-mutual entry in a fans
        // list, it uses go_attention rather than follow.
        v3.onCheckedChange { _, isChecked ->
            v3.text =
                if (data.isMutually) v3.context.getString(R.string.has_attention_each_other)
                else {
                    if (isFans) v3.context.getString(R.string.go_attention)
                    else v3.context.getString(R.string.cancel_follow)
                }
        }
        v3.isChecked = if (isFans) data.user?.isFollowMe ?: false else data.user?.isFollow ?: false
        // A null user shows a count of 0.
        findViewById<TextView>(R.id.view1Id).text =
            context.getString(R.string.fans_with, data.user?.followedCount ?: 0)
    }
    // index is the tapped row's position and is used to remove that row.
    adapter.onChildClick(intArrayOf(R.id.avatarId, R.id.checkId)) { view, index, data ->
        when (view.id) {
            R.id.avatarId -> view.context.userDetail(data.user?.id)
            R.id.checkId -> {
                // Taps do nothing when logged out or when the entry has no user or user id.
                if (isLoggedIn()) {
                    data.user?.run {
                        id?.also {
                            // A mutual entry is always unfollowed, and isFollow is cleared locally
                            // before the request runs. Example: a mutual entry in a fans list
                            // keeps its row, but isMutually is now false, so a later bind labels
                            // it follow.
                            if (data.isMutually) {
                                isFollow = false
                                launchCoroutine {
                                    actionService.unfollow(this@socialAdapter.context, 0, arrayListOf(it))
                                }
                                if (!isFans) {
                                    // Only the following list (isFans false) drops the row.
                                    this@socialAdapter.adapter.castAndApply<RecyclerViewAdapter<Follow>> {
                                        removeAt(index)
                                    }
                                }
                            } else {
                                // In a fans list, a non-mutual entry is followed back. In a
                                // following list, it is unfollowed and its row is removed.
                                if (isFans) {
                                    isFollow = true
                                    launchCoroutine {
                                        actionService.follow(this@socialAdapter.context, 0, it)
                                    }
                                } else {
                                    isFollow = false
                                    launchCoroutine {
                                        actionService.unfollow(this@socialAdapter.context, 0, arrayListOf(it))
                                    }
                                    this@socialAdapter.adapter.castAndApply<RecyclerViewAdapter<Follow>> {
                                        removeAt(index)
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }
    return adapter
}
