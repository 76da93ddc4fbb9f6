package com.alrelix.ipfs

import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The local IPFS node's HTTP API (its api port); system property "alrelix.ipfs.api" points it elsewhere.
 */
interface IpfsApi {
    @POST("api/v0/swarm/peers")
    suspend fun peers(): Peers

    @POST("api/v0/swarm/connect")
    suspend fun connect(@Query("arg") addr: String): ConnectResult

    @POST("api/v0/share/on")
    suspend fun shareOn(): ResponseBody

    @POST("api/v0/share/off")
    suspend fun shareOff(): ResponseBody

    @POST("api/v0/stats/bw")
    suspend fun statsBw(@Query("peer") peer: String? = null): BandWidthInfo

    @POST("api/v0/diag/cmds")
    suspend fun diagCmds(): ResponseBody

    /** Size of the node's repository (the cached media). */
    @POST("api/v0/repo/stat")
    suspend fun statStat(): Stat

    /** Drops the unpinned blocks of the repository. */
    @POST("api/v0/repo/gc")
    suspend fun statGc(): ResponseBody

    @POST("api/v0/pin/rm")
    suspend fun unpin(@Query("arg") hash: String): ResponseBody

    /** How fast the node is fetching the hash now. */
    @POST("api/v0/stats/iorate")
    suspend fun ioRate(@Query("arg") hash: String): IORate?

    /** Fetches the hash into the node; the body streams "current,total" lines. */
    @Streaming
    @POST("api/v0/download")
    suspend fun download(@Query("arg") hash: String): ResponseBody
}

data class Peers(@SerializedName("Peers") val peers: List<Peer>?)

data class Peer(@SerializedName("Addr") val addr: String, @SerializedName("Peer") val peer: String)

data class Stat(@SerializedName("RepoSize") val repoSize: Long)

data class BandWidthInfo(@SerializedName("TotalIn") val totalIn: Long)

data class IORate(@SerializedName("Rate") val rate: Long)

data class Connect(val addr: String, val success: Boolean)

private var clientConfig: (OkHttpClient.Builder) -> Unit = {}

/** Sets up the client of the node's API; call before the first use of ipfs. */
fun ipfsHttp(config: (OkHttpClient.Builder) -> Unit) {
    clientConfig = config
}

val ipfs: IpfsApi by lazy {
    Retrofit.Builder()
        .baseUrl(System.getProperty("alrelix.ipfs.api") ?: "http://127.0.0.1:5120/")
        .client(OkHttpClient.Builder().apply(clientConfig).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(IpfsApi::class.java)
}
