package com.alrelix.tv.appear.activity

/**
 * 加载下一页节目
 */
suspend fun FilterActivity.runProgramTask() = programPage.next();
