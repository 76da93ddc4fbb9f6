/*
 * Passes submitted text straight to the activity's comment method.
 */
package com.alrelix.tv.appear.activity.palylist

internal class OnClickViewSubmit(private val activity: PlaylistCommentActivity) : (String) -> Unit {
    override fun invoke(content: String) {
        activity.comment(content)
    }
}
