/*
 * Covers short videos: editing and deleting one, fetching one by id, and paged lists of
 * recommendations, related videos, videos from followed users and one user's uploads. Every list
 * returns Conclusion<PageContent<ShortVideo>>. Optional filters default to null, and Retrofit
 * leaves null queries out, so a bare recommends() sends only page=0, limit=10 and mode=0.
 */
package api

import app.cache.annotation.CacheEnabled
import app.cache.annotation.CacheKey
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Date

interface ShortVideoApi {

    @PUT("short_videos/{shortVideoId}")
    suspend fun updateShortVideo(
        @Path("shortVideoId") shortVideoId: String,
        @Body body: RequestBody
    ): Argument

    @DELETE("short_videos/{shortVideoId}")
    suspend fun deleteShortVideo(@Path("shortVideoId") shortVideoId: String): Argument

    /**
     * Marked with both CacheEnabled and CacheKey, like getProgram.
     */
    @CacheEnabled
    @CacheKey
    @GET("short_videos/{id}")
    suspend fun getShortVideo(@Path("id") id: String): Tribute<ShortVideo>

    /**
     * mode defaults to 0 here but to 1 in shortVideoDetailRecommend. end is a Long here, while
     * follows takes a Date.
     */
    @CacheEnabled
    @GET("short_videos")
    suspend fun recommends(
        @Query("page") page: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("search") search: String? = null,
        @Query("end") end: Long? = null,
        @Query("mode") mode: Int = 0,
        @Query("classification") classification: String? = null,
    ): Conclusion<PageContent<ShortVideo>>

    /**
     * Takes limit before page, so a second positional argument sets the limit, not the page.
     */
    @GET("short_videos/{id}/recommend")
    suspend fun shortVideoDetailRecommend(
        @Path("id") id: String,
        @Query("limit") limit: Int = 10,
        @Query("page") page: Int = 0,
        @Query("mode") mode: Int = 1,
    ): Conclusion<PageContent<ShortVideo>>

    @GET("follow_short_videos")
    suspend fun follows(
        @Query("page") page: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("search") search: String? = null,
        @Query("end") end: Date? = null
    ): Conclusion<PageContent<ShortVideo>>

    /**
     * limit also comes before page here, the reverse of recommends, so userShortVideo(id, 2) asks
     * for limit 2 on page 0.
     */
    @GET("users/{userId}/short_videos")
    suspend fun userShortVideo(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("page") page: Int = 0,
    ): Conclusion<PageContent<ShortVideo>>
}
