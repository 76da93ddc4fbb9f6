package com.alrelix.tv.appear.activity

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.tv.support.asRequestBody

/**
 * A null body throws EmptyResponseException; without localProgram, targetId is sent empty.
 */
suspend fun ProgramDetailActivity.saveHistoryDirect(progress: Int): Any = (programService.postHistory(arrayOf("type" to (0),"episode" to  episode,"progress" to progress,"targetId" to (localProgram?.id ?: "")).asRequestBody())).await()?: throw EmptyResponseException()
