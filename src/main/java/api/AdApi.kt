/*
 * Fetches advertising entries of a given type with a Retrofit GET marked CacheEnabled, sending
 * limit as ten unless the caller passes another value.
 */
package api

import app.cache.annotation.CacheEnabled
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Advertising
import retrofit2.http.GET
import retrofit2.http.Query

interface AdApi {
    @CacheEnabled
    @GET("adserving/plus")
    suspend fun advertising(@Query("type") type:Int, @Query("limit") limit:Int=10):Tribute<List<com.alrelix.tv.model.entity.Advertising>>
 }
