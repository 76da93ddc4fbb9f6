/*
 * Switches the comment box hint between the danmaku and comment prompts by the checked radio id,
 * and does nothing when there is no box.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.R
import org.jetbrains.anko._RadioGroup

fun _RadioGroup.updateCommentHint(activity: ProgramDetailActivity, checkedId: Int) {
    activity.commentEdit?.let {
        it.hint = context.getString(if (checkedId == R.id.sendDanmakuRadio) R.string.to_send_danmaku else R.string.to_comment
        )
    }
}
