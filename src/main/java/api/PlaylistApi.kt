/*
 * Wraps the playlist endpoints: reading one playlist or hot list with paging, listing a user's
 * playlists, and creating, editing and deleting playlists and changing their programmes. Paging
 * sends page 0 and limit 10 unless the caller says otherwise. The form-encoded calls send title,
 * summary and cover as fields, while programme changes take a body the caller builds. Results come
 * back as Tribute, Argument or Conclusion, as each method declares.
 */
package api

import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.FoundPlayList
import com.alrelix.tv.model.entity.Playlist
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PlaylistApi {
    /**
     * With only the id given, the request carries page=0 and limit=10.
     */
    @GET("play_list/{playlistId}")
    suspend fun playlist(
        @Path("playlistId") playlistId: String,
        @Query("page") page: Int = 0,
        @Query("limit") limit: Int = 10
    ): Tribute<Playlist>

    // Defaults to the signed-in user's playlists
    @GET("users/{userId}/play_list")
    suspend fun playlists(
        @Path("userId") userId: String = currentUser()?.id ?: "",
        @Query("page") page: Int = 0,
        @Query("limit") limit: Int = 10
    ): Tribute<List<Playlist>>

    /**
     * Pages like playlist, but under hot_list, the same path that list queries with an offset
     * instead of a page.
     */
    @GET("hot_list/{playlistId}")
    suspend fun hotPlaylist(
        @Path("playlistId") playlistId: String,
        @Query("page") page: Int = 0,
        @Query("limit") limit: Int = 10
    ): Tribute<Playlist>

    /**
     * All three fields are required, so a caller that edits only the title must still pass summary
     * and cover.
     */
    @FormUrlEncoded
    @PUT("play_list/{playlistId}")
    suspend fun updatePlaylist(
        @Path("playlistId") playlistId: String,
        @Field("title") title: String,
        @Field("summary") summary: String,
        @Field("cover") cover: String
    ): Tribute<Playlist>

    /**
     * cover may be null, and Retrofit leaves a null field out of the form body.
     */
    @FormUrlEncoded
    @POST("play_list")
    suspend fun createPlaylist(
        @Field("title") title: String,
        @Field("summary") summary: String,
        @Field("cover") cover: String?
    ): Argument

    @DELETE("play_list/{playlistId}")
    suspend fun deletePlaylist(@Path("playlistId") playlistId: String): Argument

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP form sends the
     * caller-built body with a DELETE.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "play_list/{playlistId}/programmes")
    suspend fun deletePlaylistPrograms(
        @Path("playlistId") playlistId: String,
        @Body body: RequestBody
    ): Tribute<Playlist>
    /**
     * This is the same path as playlist and updatePlaylist, and only the method tells them apart:
     * GET reads, PUT edits and POST is used here.
     */
    @POST("play_list/{playlistId}")
    suspend fun addProgramsToPlaylist(
        @Path("playlistId") playlistId: String,
        @Body body: RequestBody
    ): Tribute<Playlist>

    /** Hot playlists and the carousel images of the found tab, from offset. */
    @GET("hot_list")
    suspend fun list(@Query("offset") offset: Int): Conclusion<FoundPlayList>
}
