/*
 * Declares the programme-side endpoints: guesses and recommendations, channels and categories,
 * search with filters, watch-later and history lists, comments, danmaku and resource lookups.
 * Paged calls send page and limit, except comments, which sends count. Their defaults differ from
 * call to call, such as 7 for channel home and 500 for danmaku. Writes take a RequestBody the
 * caller builds, and deletions that carry a body use the generic HTTP annotation. Several reads
 * are marked CacheEnabled, and getProgram is also marked CacheKey.
 */
package api

import app.cache.annotation.CacheEnabled
import app.cache.annotation.CacheKey
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Category
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.FilterList
import com.alrelix.tv.model.entity.GatewaysResource
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.IntegralReource
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.RecommendData
import com.alrelix.tv.model.entity.SerachResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import java.util.HashMap

interface ProgramApi {
    /**
     * The defaults send page=0 and limit=10.
     */
    @CacheEnabled
    @GET("guess_you_watch")
    suspend fun guess(@Query("page") page:Int=0,
        @Query( "limit") limit:Int=10):Tribute<List<Program>>

    /**
     * Child comments are posted to their own path, while postComment posts to comment, and both
     * return Conclusion<IntergralResult>.
     */
    @POST("comment/child")
    suspend fun postChildComment(@Body body: RequestBody):Conclusion<IntergralResult>
    /**
     * There are no defaults, so every caller must pass page and limit.
     */
    @GET("navigation/{navigationId}")
    suspend fun getNavigation(@Path("navigationId") navigationId:String,@Query("page") page:Int,
                              @Query("limit") limit:Int): Tribute<Navigation>
    @GET("hot_programmes")
    suspend fun getHotPrograms():Tribute<List<Program>>

    /**
     * Takes the same type and targetId pair as getResourceSwarm and getShareMessage.
     */
    @GET("resource_gateway")
    suspend fun getResourceGateway(@Query("type") type:Int,@Query("targetId") targetId:String):Conclusion<GatewaysResource>
    /**
     * Stops Kotlin from writing wildcard types into this method's parameter signatures. Each entry
     * of the map is sent as one more query parameter, alongside search, page and limit.
     */
    @JvmSuppressWildcards
    @GET("programmes")
    suspend fun searchPrograms(@Query("search") search:String, @QueryMap queries:HashMap<String,String>, @Query("page") page:Int, @Query("limit") limit:Int):Conclusion<SerachResult>
    @GET("wait_to_play")
    suspend fun getWaitToPlay(@Query("page") page:Int, @Query("limit") limit:Int):Tribute<List<Program>>
    /**
     * This shares the wait_to_play path with getWaitToPlay and deleteWaitToPlay, and only the HTTP
     * method tells read, add and delete apart.
     */
    @POST("wait_to_play")
    suspend fun postWaitToPlay(@Body body: RequestBody): Argument
    @GET("search_filters")
    suspend fun getSearchFilters():Tribute<List<FilterList>>

    /**
     * History is posted to history but read and deleted at histories.
     */
    @POST("history")
    suspend fun postHistory(@Body body: RequestBody):Tribute<Argument>

    /**
     * A body cannot go with Retrofit's DELETE annotation, so HTTP with hasBody = true is used, as
     * in deleteWaitToPlay and deleteGuessYouWatch.
     */
    @HTTP(hasBody = true,method = "DELETE",path="histories")
    suspend fun deleteHistories(@Body body: RequestBody):Tribute<String>

    @CacheEnabled
    @GET("channels")
    suspend fun getChannels():Tribute<List<Category>>
    @POST("comment")
    suspend fun postComment(@Body body: RequestBody):Conclusion<IntergralResult>

    @GET("hight_rank_programmes")
    suspend fun hotSearchRecommend(@Query("page") page:Int=0,
                                    @Query( "limit") limit:Int=10):Tribute<List<Program>>
    /**
     * Channel home defaults to 7 items per page, not the 10 that most lists here use.
     */
    @CacheEnabled
    @GET("channels/{channelId}/home")
    suspend fun channelData(@Path("channelId") channelId:String,@Query("page") page:Int=0,
                  @Query( "limit") limit:Int=7):Tribute<List<Navigation>>
    /**
     * Returns RecommendData itself, not wrapped in Tribute or Conclusion.
     */
    @GET("programmes/{id}/recommend")
    suspend fun recommend(@Path("id")id:String,@Query("page") page:Int=0,
                                       @Query( "limit") limit:Int=10):RecommendData

    @HTTP(method = "DELETE", hasBody = true, path = "wait_to_play")
    suspend fun deleteWaitToPlay(@Body body: RequestBody): Argument
    @GET("hot_classifications")
    suspend fun getHotClassifications():Tribute<List<String>>
    @CacheEnabled
    @GET("categories")
    suspend fun categories(@Query("type") type:String=""):Tribute<List<Category>>
    /**
     * None of the arguments has a default, so all three are required.
     */
    @GET("histories")
    suspend fun getHistories(@Query("type") type:Int, @Query("page") page:Int, @Query( "limit") limit:Int):Tribute<List<History>>

    @HTTP(method = "DELETE", hasBody = true, path = "guess_you_watch")
    suspend fun deleteGuessYouWatch(@Body body: RequestBody):Argument

    /**
     * origin and recommendId may be null, and Retrofit drops a null query, so getProgram(id, null,
     * null) requests only programmes/{id}.
     */
    @CacheEnabled
    @CacheKey
    @GET("programmes/{programeId}")
    suspend fun getProgram(@Path("programeId") programeId:String,@Query("origin") origin:String?,@Query("recommend_id") recommendId:String?):Tribute<Program>

    /**
     * Paging uses count in place of limit, with a default of 10.
     */
    @GET("comment")
    suspend fun comments(@Query("programme") programme:String,@Query("type") type:String,
                            @Query("page") page:Int=0,@Query("count") count:Int=10):Tribute<List<Comment>>
    @GET("resource_swarm")
    suspend fun getResourceSwarm(@Query("type") type:Int,@Query("targetId") targetId:String):Tribute<List<String>>
    @GET("resource_hash/{id}")
    suspend fun getResourceHash(@Path("id") id:String):Conclusion<IntegralReource>

    /**
     * The defaults ask for page 0 with limit 500. sTime, endTime and episode default to null, and
     * a null value, like a null programme or type, is left out of the query.
     */
    @GET("danmaku")
    @Streaming
    @Headers("READ_TIMEOUT:30000")
    suspend fun danmakus(@Query("programme") programme:String?,
                            @Query("type") type:String?,
                            @Query("page") page:Int=0, @Query("limit")
                            limit:Int=500, @Query("sTime") sTime:String?=null,@Query("endTime") endTime:String?=null,
                            @Query("episode")episode:String?=null
    ): Tribute<List<Barrage>>

    /**
     * Uses the same comment path as comments, but queries by commentId alone, so no programme,
     * type or paging is sent.
     */
    @GET("comment")
    suspend fun getComment(@Query("commentId") id:String):Tribute<List<Comment>>


    /** Programmes of a found-tab page (type = tab index + 1). */
    @GET("programmes/found")
    suspend fun list(@Query("type") type:Int, @Query("page") page:Int, @Query("limit") limit:Int=10):Tribute<List<Program>>
}
