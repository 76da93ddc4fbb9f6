/*
 * Lets suspending callers move the activity's danmaku Page on to its next result.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity

suspend fun ProgramDetailActivity.nextDanmakuPage() = danmakuPage.next()
