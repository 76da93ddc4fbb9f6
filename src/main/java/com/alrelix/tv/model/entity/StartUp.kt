/*
 * Immutable record used as StartAdverting.image; every field defaults to an empty string or zero.
 */
package com.alrelix.tv.model.entity

data class StartUp(
    val __v: Int = 0,
    val _id: String = "",
    val createdAt: Long = 0,
    val path: String = "",
    val type: String = "",
    val updatedAt: Long = 0L
)
