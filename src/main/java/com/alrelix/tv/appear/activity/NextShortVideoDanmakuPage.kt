/*
 * Fetches the activity's next danmaku page; it is a suspend function, so callers need a coroutine.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
private suspend fun FoundDetailActivity.nextShortVideoDanmakuPage() = danmakuPage.next()
