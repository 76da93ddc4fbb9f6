/*
 * Declares the app's HTTP API as a Retrofit interface of suspend functions covering login,
 * registration, user profiles, messages, invitation codes, integral records and dynamics. Retrofit
 * builds the implementation, and each call suspends until its response is parsed into a Tribute,
 * Conclusion or Argument wrapper. Form-encoded calls send @Field pairs, while updateUser,
 * checkUser, deleteDynamic and updateIntegral take a RequestBody that the caller builds with its
 * own content type. List endpoints page with page and limit query values.
 */
package api

import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.Integral
import com.alrelix.tv.model.entity.IntegralTotal
import com.alrelix.tv.model.entity.Invitation
import com.alrelix.tv.model.entity.InvitationCode
import com.alrelix.tv.model.entity.Notice
import com.alrelix.tv.model.entity.Trend
import com.alrelix.tv.model.entity.User

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

  /**
   * Posts to the same path as login; the two differ only in sending a password field instead of a
   * code field.
   */
  @POST("user/login")
  @FormUrlEncoded
  suspend fun loginByPassword(
    @Field("phone") phone: String, @Field("password") password: String
  ): Tribute<User>

  @POST("user/login")
  @FormUrlEncoded
  suspend fun login(
    @Field("phone") phone: String, @Field("code") code: String
  ): Tribute<User>

  /**
   * Retrofit leaves out form fields whose value is null, so nickname, invitationCode and avatar
   * are sent only when given.
   */
  @POST("user")
  @FormUrlEncoded
  suspend fun register(
    @Field("phone") phone: String,
    @Field("password") password: String,
    @Field("code") code: String,
    @Field("nickname") nickname: String?,
    @Field("invitationCode") invitationCode: String? = null,
    @Field("avatar") avatar: String? = null
  ): Tribute<User>

  @PUT("user")
  suspend fun updateUser(@Body body: RequestBody): Tribute<User>

  @POST("user/passcheck")
  @FormUrlEncoded
  suspend fun checkPassword(
    @Field("_id") id: String, @Field("password") password: String
  ): Argument

  @POST("user/check")
  suspend fun checkUser(@Body body: RequestBody): Argument

  @PUT("user/password")
  @FormUrlEncoded
  suspend fun resetPassword(
    @Field("phone") phone: String,
    @Field("password") password: String,
    @Field("code") code: String
  ): Argument

  @POST("user/code")
  @FormUrlEncoded
  suspend fun verifyPhoneCode(
    @Field("phone") phone: String, @Field("code") code: String
  ): Argument

  /**
   * Messages are filtered by the type string and paged with page and limit.
   */
  @GET("messages")
  suspend fun getMessages(
    @Query("type") type: String, @Query("page") page: Int, @Query("limit") limit: Int
  ): Tribute<List<Notice>>


  @GET("messages_overview")
  suspend fun fetchMessagesOverview(): Tribute<List<Notice>>


  @POST("messages_read_all")
  suspend fun readAllMessages(): Argument


  @GET("invitation_code")
  suspend fun getInvitationCode(): Conclusion<InvitationCode>

  @GET("auto_invitation_code")
  suspend fun getAutoInvitationCode(): Conclusion<InvitationCode>

  @GET("invitation_record")
  suspend fun getInvitationRecords(
    @Query("page") page: Int, @Query("limit") limit: Int
  ): Conclusion<Invitation>


  @GET("integral")
  suspend fun getIntegralRecords(
    @Query("page") page: Int, @Query("limit") limit: Int, @Query("startTime") startTime: String
  ): Tribute<List<Integral>>


  /**
   * Uses the same path that getInvitationCode reads, but with POST and a form field.
   */
  @POST("invitation_code")
  @FormUrlEncoded
  suspend fun postInvitationCode(
    @Field("invitationCode") invitationCode: String
  ): Argument


  @GET("users")
  suspend fun searchUsers(
    @Query("search") search: String, @Query("page") page: Int, @Query("limit") limit: Int
  ): Tribute<List<User>>


  /**
   * basic is always sent, as "false" unless the caller passes true.
   */
  @GET("user/{userId}")
  suspend fun userDetail(
    @Path("userId") userId: String, @Query("basic") basic: Boolean = false
  ): Tribute<User>

  @PUT("user/{userId}/status")
  suspend fun updateUserStatus(
    @Path("userId") userId: String
  ): Argument

  /**
   * A null end is left out of the query; page and limit default to 0 and 10.
   */
  @GET("users/{userId}/followers")
  suspend fun followers(
    @Path("userId") userId: String,
    @Query("page") page: Int = 0,
    @Query("limit") limit: Int = 10,
    @Query("end") end: Long? = null
  ): Tribute<List<Follow>>


  /**
   * With the default id the request goes to users/self/dynamic.
   */
  @GET("users/{user_id}/dynamic")
  suspend fun dynamic(
    @Path("user_id") id: String = "self",
    @Query("page") page: Int = 0,
    @Query("limit") limit: Int = 10
  ): Tribute<List<Trend>>

  @HTTP(method = "DELETE", path = "dynamic", hasBody = true)
  suspend fun deleteDynamic(
    @Body body: RequestBody
  ): Tribute<String>


  @GET("integral_task")
  suspend fun getIntegralTotal(): Conclusion<IntegralTotal>


  /**
   * Posts to the integral path that getIntegralRecords reads with GET.
   */
  @POST("integral")
  suspend fun updateIntegral(
    @Body body: RequestBody
  ): Argument

}
