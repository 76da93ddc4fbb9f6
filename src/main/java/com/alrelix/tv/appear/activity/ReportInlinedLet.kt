package com.alrelix.tv.appear.activity

import retrofit2.await
import com.alrelix.rely.asyncOn
import com.alrelix.tv.support.asRequestBody
import kotlinx.coroutines.CoroutineDispatcher

// Sends the report on the given dispatcher when there is one; the playlist id is only sent when it is set
suspend fun ProgramDetailActivity.reportInlinedLet(dispatcher: CoroutineDispatcher?, id: String, behavior: Int, finished: Function1<*, *>): Any? = if (dispatcher != null) asyncOn(dispatcher) { (reportService.report(if(sourcePlaylistId.isNullOrEmpty()) arrayOf("programmeId" to id,"behavior" to behavior,"resourceId" to resourceId).asRequestBody() else arrayOf("programmeId" to id,"behavior" to behavior,"resourceId" to resourceId,"playlistId" to sourcePlaylistId).asRequestBody())).await() }.await() else (reportService.report(if(sourcePlaylistId.isNullOrEmpty()) arrayOf("programmeId" to id,"behavior" to behavior,"resourceId" to resourceId).asRequestBody() else arrayOf("programmeId" to id,"behavior" to behavior,"resourceId" to resourceId,"playlistId" to sourcePlaylistId).asRequestBody())).await()
