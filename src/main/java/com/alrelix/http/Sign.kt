package com.alrelix.http

import okhttp3.HttpUrl
import okhttp3.RequestBody
import okio.Buffer

/** Appends the url's query parameters, sorted by name, as name=value&. */
fun StringBuilder.appendParams(url: HttpUrl): StringBuilder = apply {
    url.queryParameterNames.sorted().forEach { name -> url.queryParameterValues(name).forEach { append("$name=$it&") } }
}

/** Appends the request body's text. */
fun StringBuilder.appendBody(body: RequestBody?): StringBuilder = apply {
    if (body != null) append(Buffer().also { body.writeTo(it) }.readUtf8())
}

/** Whether the buffer's first characters are text. */
fun Buffer.isReadable(): Boolean = runCatching {
    val prefix = Buffer().also { copyTo(it, 0, minOf(size, 64)) }
    while (!prefix.exhausted()) {
        val c = prefix.readUtf8CodePoint()
        if (Character.isISOControl(c) && !Character.isWhitespace(c)) return false
    }
    true
}.getOrDefault(false)
