package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.model.Argument
import com.alrelix.rely.launchOnMain

/** Updates the follower count after a successful follow/unfollow request. */
class FollowResultHandler(private val owner: ProgramInfoDetailActivity) {

    fun handle(argument: Argument) {
        // The follow status change is considered successful; update the UI.
        if (argument.success) {
            launchOnMain {
                val program = owner.program
                if (program != null) {
                    // A negative count is reset to 0 before the ±1. For example, -3 with the
                    // button checked becomes 1.
                    if (program.followsCount < 0) {
                        program.followsCount = 0
                    }
                    program.followsCount += if (owner.followButton.isChecked) 1 else -1
                }
                // Runs even when program is null, in which case the title shows 0.
                owner.titleView.text = owner.followsText(owner.program?.followsCount ?: 0)
            }
        }
    }
}
