/*
 * Registers DateDeserializer on a GsonBuilder so that Date fields are read from epoch
 * milliseconds.
 */
package com.alrelix.tv

import com.google.gson.GsonBuilder

import java.util.Date

object GsonDateAdapterConfig : (GsonBuilder) -> Unit {
    override fun invoke(builder: GsonBuilder) {
        builder.registerTypeAdapter(Date::class.java, DateDeserializer)
    }
}
