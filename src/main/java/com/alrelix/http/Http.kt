package com.alrelix.http

import com.alrelix.http.config.HttpConfig
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/** The Gson shared by the http layer and the app. */
val gson: Gson get() = HttpConfig.gson

/** A Retrofit service of the app's http setup. */
fun <T : Any> createService(service: KClass<T>): T = HttpConfig.retrofit.create(service.java)

/** Gives the builder the shared client and Gson converter. */
fun setupRetrofit(builder: Retrofit.Builder) {
    builder.client(HttpConfig.client).addConverterFactory(GsonConverterFactory.create(gson))
}

/** Gives a client builder of its own (e.g. a reporter's) the app's common settings. */
fun applyCommonConfig(builder: OkHttpClient.Builder) {
    builder.connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS).readTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
}

/** A JSON body of the given fields. */
fun jsonBody(vararg params: Pair<String, Any?>): RequestBody =
    gson.toJson(params.toMap()).toRequestBody("application/json; charset=utf-8".toMediaType())

/** Runs a request on its own, not waiting for its answer. */
fun direct(block: suspend () -> Any?) {
    CoroutineScope(Dispatchers.IO).launch { runCatching { block() } }
}

/**
 * The answer of a request. The api calls suspend until their answer is in, so this is the answer
 * itself, typed as possibly absent.
 */
fun <T> T.await(): T? = this

class EmptyResponseException(message: String = "empty response") : IOException(message)
