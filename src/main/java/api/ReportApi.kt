/*
 * Posts a report body built by the caller and returns an Argument.
 */
package api

import com.alrelix.tv.model.Argument
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApi {
    @POST("report")
    suspend fun submitReport(@Body body: RequestBody): Argument
}
