package com.alrelix.tv.api

import com.alrelix.tv.model.Argument
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Play behaviour reports (plays, stuck plays); callers execute the call themselves. */
interface ReportService {
    @POST("behavior")
    fun report(@Body body: RequestBody): Call<Argument>
}
