/*
 * Immutable record whose nullable image holds a StartUp; every parameter has a default, so Kotlin
 * also generates a no-argument constructor.
 */
package com.alrelix.tv.model.entity

data class StartAdverting(
    val __v: Int = 0,
    val _id: String = "",
    val createdAt: Long = 0,
    val delay: Int = 0,
    val image: StartUp? = null,
    val location: String = "",
    val model: String = "",
    val platform: String = "",
    val status: Int = 0,
    val updatedAt: Long = 0
)
