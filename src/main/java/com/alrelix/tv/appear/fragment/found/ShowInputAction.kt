/*
 * Opens the input dialog; on send, the text becomes a danmaku if the danmaku radio button is
 * checked, else a comment.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.R

class ShowInputAction(private val outer: FoundCommentFragment.OnClickViewAction) : () -> Unit {
    override fun invoke() {
        outer.fragment.inputDialog().onSend {
            val select = outer.fragment.radioGroup()?.checkedRadioButtonId
            // With no radio group the choice is null, so the text is sent as a comment.
            if (select == R.id.sendDanmakuId) {
                outer.fragment.addDanmaku(it)
            } else {
                outer.fragment.addComment(it)
            }
        }
        outer.fragment.inputDialog().show()
    }
}
