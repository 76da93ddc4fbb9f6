package com.alrelix.tv

import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.appear.activity.account.CookieLoader
import server.StandInServer

/** Starts the stand-in server and points the app's hosts and http setup (with its cookie jar) at it. */
fun startStandInServer(): StandInServer {
    val server = StandInServer().start()
    System.setProperty("alrelix.api.hosts", server.baseUrl)
    ApiHost.addHosts(server.baseUrl)
    ApiHost.selectHost(server.baseUrl)
    HttpConfig.init(GsonDateAdapterConfig, { it.cookieJar(CookieLoader()) }, RetrofitConfig)
    return server
}
