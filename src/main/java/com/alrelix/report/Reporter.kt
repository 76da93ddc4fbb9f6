/*
 * Sets up one shared Retrofit report service and a set of lazily created reporters that all share
 * one session id. Calling init stores the connection settings, then, in a coroutine, builds the
 * session id, sends an open event and calls submit on every reporter. The reporters and the
 * service read lateinit fields, so init must run first.
 */
package com.alrelix.report

import app.report.HeaderInterceptor
import app.report.client.ReportClient
import app.util.currentMillis
import app.util.md5Hex
import com.alrelix.tv.appear.activity.account.CookieLoader
import com.alrelix.http.gson
import com.alrelix.report.reporters.ActionReporter
import com.alrelix.report.reporters.ConnectReporter
import com.alrelix.report.reporters.HeartReporter
import com.alrelix.report.reporters.IpfsReporter
import com.alrelix.report.reporters.PlayReporter
import com.alrelix.report.reporters.RecommendReporter
import com.alrelix.report.reporters.SearchReporter
import com.alrelix.rely.launchCoroutine
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object Reporter {
    val TAG = "REPORTER_LOG"
    val instance get() = this
    private lateinit var apiHost: String
    private lateinit var version: String
    private lateinit var userAgent: String
    private lateinit var serialNumber: String
    private lateinit var guid: String

    /**
     * The first access builds the client from apiHost, version, userAgent and serialNumber; any of
     * those still unset then throws UninitializedPropertyAccessException.
     */
    private val reportService: ReportService by lazy {
        val builder = Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .cookieJar(CookieLoader())
                    .addInterceptor(HeaderInterceptor(version, userAgent, serialNumber))
                    .build()
            )
            .baseUrl(apiHost)
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.build().create(ReportService::class.java)
    }

    /**
     * Each reporter gets guid when it is first read, so reading one before the coroutine in init
     * has set guid throws.
     */
    val play: PlayReporter by lazy { PlayReporter(guid, reportService) }
    val recommend: RecommendReporter by lazy { RecommendReporter(guid, reportService) }
    val search: SearchReporter by lazy { SearchReporter(guid, reportService) }
    val action: ActionReporter by lazy { ActionReporter(guid, reportService) }
    val connect: ConnectReporter by lazy { ConnectReporter(guid, reportService) }
    val ipfs: IpfsReporter by lazy { IpfsReporter(guid, reportService) }
    val heart: HeartReporter by lazy { HeartReporter(guid, reportService) }
    val adver: ReportClient by lazy { ReportClient(guid, reportService) }

    fun init(apiHost: String, version: String, userAgent: String, serialNumber: String?, userId: String?) {
        // A null serialNumber is stored as an empty string for the header interceptor.
        this.apiHost = apiHost; this.version = version; this.userAgent = userAgent; this.serialNumber = serialNumber ?: ""
        launchCoroutine {
            // Session id: hash of the raw parameters plus a random part
            val guid = "${currentMillis()}-$version-$serialNumber-$userId-${Math.random()}"
            this@Reporter.guid = guid.md5Hex()
            // If sendOpen throws, the coroutine ends here and submit is never called.
            reportService.sendOpen(this@Reporter.guid, userId)
            submit()
        }
    }

    /**
     * Each call here is also the first read of that reporter, so it runs only after guid is
     * assigned.
     */
    private fun submit() {
        play.submit()
        recommend.submit()
        search.submit()
        action.submit()
        connect.submit()
        ipfs.submit()
        heart.submit()
        adver.submit()
    }
}
