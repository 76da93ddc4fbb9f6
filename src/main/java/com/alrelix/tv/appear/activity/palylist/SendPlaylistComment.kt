/*
 * Sends one playlist comment optimistically. A local Comment made from the text and a copy of the
 * current user goes into the activity's adapter first. The text is then posted through the
 * activity's comment service, and a reply with at least one whole point shows a toast.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.api.postComment
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.Playlist
import java.util.Date
import kotlin.jvm.functions.Function0

internal class SendPlaylistComment(
    private val playlist: Playlist,
    private val activity: PlaylistCommentActivity,
    private val text: String
) : Function0<Unit> {
    override fun invoke() {
        // A null user leaves the local comment without an author; copy gives the list entry its
        // own user instance.
        val user = currentUser()?.copy()
        // Show the new comment in the list right away, then post it.
        activity.adapterOf().add(
            1,
            Comment(
                0,
                "",
                mutableListOf(),
                text,
                Date(),
                "",
                "",
                0L,
                user
            )
        )
        // A null playlist id is sent as an empty string, and type is always "1".
        chain {
            activity.commentService.postComment(
                activity,
                text,
                playlist.id.orEmpty(),
                type = "1"
            )
        }.end {
            // Same rule as the points handler: null becomes 0 and the value is truncated, so 1.5
            // toasts 1 and 0.5 toasts nothing.
            val sorce = it.data.points ?: 0f
            val pointCnt = sorce.toInt()
            if (it.success && pointCnt > 0) {
                launchOnMain {
                    shortToastText(activity, activity.getString(
                            R.string.sorce_added,
                            pointCnt
                        )
                    )
                }
            }
        }.call()
        // Runs once call() returns, whatever the post's success flag.
        activity.recyclerView.smoothScrollToPosition(0)
    }
}
