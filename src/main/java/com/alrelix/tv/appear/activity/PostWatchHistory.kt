package com.alrelix.tv.appear.activity

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.jsonBody
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity

/**
 * A null body throws EmptyResponseException; without program, targetId is sent empty.
 */
suspend fun ProgramDetailActivity.postWatchHistory(progress: Int): Any = (programService.postHistory(jsonBody("type" to (0),"episode" to  episode,"progress" to progress,"targetId" to (program?.id ?: ""))))?: throw EmptyResponseException()
