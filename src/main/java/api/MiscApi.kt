/*
 * Two POST calls: one to hello, and one to any full URL the caller passes, which replaces the
 * path.
 */
package api

import com.alrelix.tv.model.Tribute
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface MiscApi {
    @POST("hello")
    suspend fun getHello(): Tribute<List<String>>
    @POST
    suspend fun uploadFile(@Url url: String): Tribute<List<String>>
}
