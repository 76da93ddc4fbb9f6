package com.alrelix.tv

import android.app.Application
import android.os.Looper
import app.cage.initPaperCage
import com.facebook.drawee.backends.pipeline.Fresco
import api.ApiService
import com.alrelix.http.createService
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.appear.activity.account.CookieLoader
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Starts the stand-in server and points the app's hosts, its IPFS node and http setup (with its cookie jar) at it. */
fun startStandInServer(): StandInServer {
    val server = StandInServer().start()
    System.setProperty("alrelix.api.hosts", server.baseUrl)
    standInNode(server)
    ApiHost.addHosts(server.baseUrl)
    ApiHost.selectHost(server.baseUrl)
    HttpConfig.init(GsonDateAdapterConfig, { it.cookieJar(CookieLoader()) }, RetrofitConfig)
    return server
}

/** Points the device's IPFS node (its api, its gateway and its one bootstrap peer) at the stand-in server. */
fun standInNode(server: StandInServer) {
    System.setProperty("alrelix.ipfs.api", server.baseUrl)
    System.setProperty("alrelix.ipfs.gateway", server.baseUrl)
    System.setProperty("alrelix.peers", "/ip4/127.0.0.1/tcp/${server.port}/p2p/QmStandInPeer")
}

/** The app with its local store (cage) and Fresco ready, as the screens need them. */
fun initApp(): Application = RuntimeEnvironment.getApplication().also { it.initPaperCage(); Fresco.initialize(it) }

/** Logs in as the seed's user of [phone] (SMS code 123456) and saves that user in the app, as the login screens do. */
fun logIn(phone: String = "13800000001") =
    runBlocking { createService(ApiService::class).login(phone, "123456") }.value!!.saveUser(RuntimeEnvironment.getApplication())

/** Runs the main looper until [done] holds, for at most 15 s (the app answers on its own threads). */
fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 15000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** A test class's stand-in server ([startStandInServer]), stopped after the class. */
class StandInServerRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        server = startStandInServer()
    }

    override fun after() = server.stop()
}
