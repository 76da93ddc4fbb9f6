/*
 * Uploads a feedback image as a multipart part, which returns a SingleData string, and separately
 * posts a feedback body that the caller builds and that returns an Argument.
 */
package api

import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FeedbackApi {

    /**
     * The timeout values are sent as plain request headers.
     */
    @Headers("CONNECT_TIMEOUT:60000","WRITE_TIMEOUT:10000")
    @Multipart
    @POST("feedback/image")
    suspend fun uploadFeedbackImage(@Part part: MultipartBody.Part): Tribute<SingleData<String>>

    @POST("feedback")
    suspend fun submitFeedback(@Body body: RequestBody): Argument

}
