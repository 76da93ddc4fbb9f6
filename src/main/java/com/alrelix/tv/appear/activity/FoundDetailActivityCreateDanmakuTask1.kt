package com.alrelix.tv.appear.activity

/**
 * Suspends while danmakuPage fetches, so it must run inside a coroutine.
 */
private suspend fun FoundDetailActivity.createDanmakuTask1() = danmakuPage.next()
