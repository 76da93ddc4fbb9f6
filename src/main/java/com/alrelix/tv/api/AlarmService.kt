package com.alrelix.tv.api

import com.alrelix.tv.model.Argument
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Play alarms: loading (type 2) and stutter (type 1) durations. */
interface AlarmService {
    @POST("alarm")
    suspend fun alarm(@Body body: RequestBody): Argument
}
