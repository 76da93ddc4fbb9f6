/*
 * Playable resource variants keyed by display, plus points-gated and gateway resource answers.
 */
package com.alrelix.tv.model.entity

data class ResourceData(
    val hash: String? = null,
    val display: String = "",
    val size: Long = 0,
    val displayName: String? = null
) : SerialParcelable {
    /**
     * The numeric value of display, used for sorting: "720" gives 720, and a non-numeric display
     * such as "HD" gives 0.
     */
    val definition: Int get() = display.toIntOrNull() ?: 0

    companion object {
        @JvmField
        val CREATOR = SerialCreator<ResourceData>()
    }
}

class IntegralReource(val resource: List<ResourceData>? = null, val consumed: Boolean = false, val hash: String? = null)

class GatewaysResource(val gateways: List<Gateway>? = null, val consumed: Boolean = false) {
    class Gateway(val name: String? = null, val value: String? = null)
}
