/*
 * Declares the Retrofit endpoints the reporters call. Each suspends until the server answers and
 * returns an Argument. Open and init send form fields; the rest send JSON bodies through the
 * client's converter.
 */
package com.alrelix.report

import com.alrelix.report.model.ActionBody
import com.alrelix.report.model.ConnectBody
import com.alrelix.report.model.HeartBody
import com.alrelix.report.model.PlayBody
import com.alrelix.report.model.RecommendBody
import com.alrelix.report.model.SearchBody
import com.alrelix.tv.model.Argument
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The report server's endpoints, one per kind of record the reporters send.
 */
interface ReportService {
    @FormUrlEncoded
    @POST("stat/open")
    suspend fun sendOpen(@Field("guid") guid: String, @Field("userId") userId: String?): Argument

    /**
     * A null userId is left out of the form, since Retrofit skips null fields.
     */
    @FormUrlEncoded
    @POST("stat/init")
    suspend fun sendInit(@Field("guid") guid: String, @Field("userId") userId: String?, @Field("type") type: Int): Argument

    /**
     * Sends the whole list in one request; ReportClient treats its success as covering every item
     * in it.
     */
    @POST("stat/target")
    suspend fun sendTarget(@Body list: List<ActionBody>): Argument

    @POST("stat/heart")
    suspend fun sendHeart(@Body body: HeartBody): Argument

    @POST("stat/search")
    suspend fun sendSearch(@Body body: SearchBody): Argument

    @POST("stat/swarm")
    suspend fun reportSwarm(@Body body: ConnectBody): Argument

    @POST("stat/recommend")
    suspend fun reportRecommend(@Body body: RecommendBody): Argument

    @POST("stat/play")
    suspend fun reportPlay(@Body body: PlayBody): Argument
}
