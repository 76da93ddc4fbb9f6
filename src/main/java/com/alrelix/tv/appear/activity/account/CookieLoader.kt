/*
 * Acts as OkHttp's cookie store, keeping a single list of cookies for every URL: in memory, and
 * persisted through IOProxy under "session" as serializable LocalCookie copies. saveFromResponse
 * swaps in a response's whole cookie list, and loadForRequest returns the stored cookies that
 * match the request URL. The in-memory list is set only by a save, so until then each read goes
 * back to storage.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.support.IOProxy
import java.io.Serializable
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieLoader : CookieJar {

    /**
     * Stays null until this instance saves cookies; setSessionCookies is its only writer.
     */
    private var sessionCookies: List<Cookie>? = null

    // Falls back to the cookies persisted under "session" when none are held in memory
    fun getSessionCookies(): List<Cookie> {
        return sessionCookies ?: this.toCookies(IOProxy.get<List<LocalCookie>?>("session", null))
    }

    private fun toLocalCookies(cookies: List<Cookie>): List<LocalCookie> {
        val localCookies = arrayListOf<LocalCookie>()
        cookies.forEach { cookie ->
            localCookies.add(LocalCookie(cookie))
        }
        return localCookies
    }

    private fun setSessionCookies(sessionCookies: List<Cookie>) {
        this.sessionCookies = sessionCookies
        IOProxy["session"] = toLocalCookies(sessionCookies)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A response with cookies replaces the whole stored list: with [a, b] stored, a response
        // setting only [c] leaves just [c]. An empty response keeps the list, and an equal list
        // skips the write to storage.
        if (cookies.isNotEmpty() && cookies != this.getSessionCookies()) {
            this.setSessionCookies(cookies)
        }

    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = arrayListOf<Cookie>()

        val sessionCookies = this.getSessionCookies()
        // getSessionCookies never returns null, so this always runs, keeping only cookies that
        // Cookie.matches accepts for the URL.
        sessionCookies?.let { cookies.addAll(it.filter { cookie -> cookie.matches(url) }) }

        return cookies
    }

    private fun toCookies(localCookies: List<LocalCookie>?): List<Cookie> {
        val cookies = arrayListOf<Cookie>()
        // A missing persisted value yields an empty list.
        localCookies?.forEach { localCookie ->
            val cookie = localCookie.getCookie()
            cookies.add(cookie)
        }
        return cookies
    }

    // Serializable copy of an OkHttp cookie, used to persist it
    internal class LocalCookie(cookie: Cookie) : Serializable {

        private val name: String
        private val value: String
        private val expiresAt: Long
        private val domain: String
        private val path: String
        private val secure: Boolean
        private val httpOnly: Boolean
        private val persistent: Boolean
        private val hostOnly: Boolean

        fun getCookie(): Cookie {


            val builder = Cookie.Builder()

            builder.name(name)
            builder.value(value)
            builder.expiresAt(expiresAt)
            // Restores host-only scoping, so the rebuilt cookie matches only its exact host, as
            // the original did.
            if (hostOnly) {
                builder.hostOnlyDomain(domain)
            } else {
                builder.domain(domain)
            }
            builder.path(path)

            if (secure) {
                builder.secure()
            }
            if (httpOnly) {
                builder.httpOnly()
            }

            return builder.build()
        }

        companion object {
            /**
             * A fixed ID lets copies already persisted still deserialize after this class is
             * recompiled, as long as its fields stay compatible.
             */
            private const val serialVersionUID = 7352486L
        }

        init {
            name = cookie.name
            value = cookie.value
            expiresAt = cookie.expiresAt
            domain = cookie.domain
            path = cookie.path
            secure = cookie.secure
            httpOnly = cookie.httpOnly
            hostOnly = cookie.hostOnly
            persistent = cookie.persistent
        }
    }
}
