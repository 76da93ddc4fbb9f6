/*
 * Gathers service calls for preferences, follows, app version, the words list, danmaku posting,
 * share messages and image upload. Writes send a RequestBody the caller builds, and unfollowing
 * sends a DELETE with a body through the generic HTTP annotation. The nested Preference enum maps
 * each choice to an int. Both cancel entries carry 0, so that number alone cannot tell which one
 * was cleared.
 */
package api

import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.tv.model.entity.ShareMessage
import com.alrelix.tv.model.entity.UploadImageUnfo
import com.alrelix.tv.model.entity.Version
import com.alrelix.tv.model.measure.SensitiveWords
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ServiceApi {
    /** A like or dislike, set or cleared; value is what it leaves on the item. */
    enum class Preference(val value: Int) { ToLike(1), ToUnlike(2), CancelLike(0), CancelUnlike(0) }
    @PUT("preferences")
    suspend fun updatePreferences(@Body body: RequestBody):Argument
    @POST("follows")
    suspend fun addFollow(@Body body: RequestBody):Argument
    @HTTP(hasBody = true, method = "DELETE", path = "follows")
    suspend fun deleteFollow(@Body body: RequestBody): Argument
    /**
     * user and type are required, while page and limit default to 0 and 10.
     */
    @GET("follows")
    suspend fun follows(@Query("user") user:String,@Query("type") type:Int,@Query( "page") page:Int=0,
            @Query( "limit") limit:Int=10):Tribute<List<Follow>>
    /**
     * Sends platform=Android unless the caller passes another value.
     */
    @GET("version")
    suspend fun version(@Query("platform") platform:String="Android"): Tribute<Version>
    @GET("words")
    suspend fun getSensitiveWords(): Conclusion<SensitiveWords>
    @POST("danmaku")
    suspend fun postDanmaku(@Body body: RequestBody):Conclusion<IntergralResult>
    @GET("share")
    suspend fun getShareMessage(@Query("type") type:Int,@Query("targetId") targetId:String):Conclusion<ShareMessage>
    /**
     * Carries the same timeout headers as the feedback image upload, but sends the image as a
     * plain body rather than a multipart part.
     */
    @Headers("CONNECT_TIMEOUT:60000","WRITE_TIMEOUT:10000")
    @POST("images")
    suspend fun uploadImage(@Body body: RequestBody):Conclusion<UploadImageUnfo>
}
