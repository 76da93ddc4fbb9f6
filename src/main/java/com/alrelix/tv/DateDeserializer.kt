/*
 * Turns a JSON number holding epoch milliseconds into a java.util.Date for Gson.
 */
package com.alrelix.tv

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

object DateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date {
        // A non-primitive element throws here, and a numeric string is parsed by asLong.
        return json.asJsonPrimitive.asLong.let { Date(it) }
    }
}
