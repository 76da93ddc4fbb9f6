/*
 * Holds one advertisement record, with its material, pricing and schedule fields, as a
 * serializable home-list item whose display properties are constants shared by every instance.
 */
package com.alrelix.tv.model.entity

import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments.
 */
data class Advertising(
    val `__v`: Int = 0,
    val _id: String? = "",
    val adMaterial: AdMaterial? = AdMaterial(),
    val advertiser: String? = "",
    val applicationFee: String? = "",
    val createdAt: Long = 0,
    val delay: Int = 0,
    val description: String? = "",
    val endDate: Int = 0,
    val expWarning: Int = 0,
    val id: String? = "",
    val name: String? = "",
    val platform: List<String>? = listOf(),
    val price: Int = 0,
    val startDate: Long = 0,
    val status: Int = 0,
    val type: Int = 0,
    val updatedAt: Long = 0,
    val weight: Int = 0
) : Serializable, HomeItem, MultipleBean {

    // Fixed values; assignments are ignored
    override var displayType: Int
        get() = 8
        set(value) {}

    override var displayName: String
        get() = "advertising"
        set(value) {}

    /**
     * Every instance returns the same id, so displayId alone cannot tell two ads apart.
     */
    override var displayId: String
        get() = "advertising"
        set(value) {}

    override var dataType: Int
        get() = 8
        set(value) {}
}

/**
 * All three fields default to null.
 */
data class AdMaterial(val path: String? = null, val link: String? = null, val name: String? = null) : Serializable
