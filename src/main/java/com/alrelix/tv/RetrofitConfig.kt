/*
 * Points a Retrofit builder at the current ApiHost host, then passes it to setupRetrofit.
 */
package com.alrelix.tv

import com.alrelix.http.setupRetrofit
import com.alrelix.tv.api.ApiHost

import retrofit2.Retrofit

object RetrofitConfig : (Retrofit.Builder) -> Unit {
    override fun invoke(builder: Retrofit.Builder) {
        builder.run {
            // The host is read only when this runs.
            baseUrl(ApiHost.currentHost())
            setupRetrofit(this)
        }
    }
}
