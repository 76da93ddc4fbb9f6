/*
 * Uses the danmaku prompt as the input hint when id is sendDanmakuId and the comment prompt
 * otherwise; a null inputView is skipped.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.R
import org.jetbrains.anko._RadioGroup

internal fun FoundCommentFragment.updateCommentHint(group: _RadioGroup, id: Int) {
    inputView?.hint = group.context.getString(
        if (id == R.id.sendDanmakuId) {
            R.string.to_send_danmaku
        } else {
            R.string.to_comment
        }
    )
}
