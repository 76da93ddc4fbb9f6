package com.alrelix.tv.appear.activity

/**
 * Delegates to danmakuPage, so the paging position is kept there.
 */
suspend fun ProgramDetailActivity.nextDanmakuPage() = danmakuPage.next()
