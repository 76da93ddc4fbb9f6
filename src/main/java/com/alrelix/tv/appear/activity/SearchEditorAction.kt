/*
 * Handles the keyboard's search action: other actions are ignored and empty input is rejected with
 * a short toast; otherwise the text is added to history, the keyboard hidden, the loading cover
 * shown and videos loaded.
 */
package com.alrelix.tv.appear.activity

import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.alrelix.tv.support.showKeyboard
import org.jetbrains.anko.AnkoContext

suspend fun SearchFoundActivity.onSearchEditorAction(context: AnkoContext<SearchFoundActivity>, actionId: Int) {
    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
        return
    }
    val text = searchInput.text.toString()
    if (text.isEmpty()) {
        Toast.makeText(context.ctx, "请先输入内容", Toast.LENGTH_SHORT).show()
        return
    }
    addHistory(text)
    searchInput.showKeyboard(false)
    loadingCover.show()
    loadVideos()
}
