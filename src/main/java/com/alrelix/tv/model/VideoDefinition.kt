package com.alrelix.tv.model

import com.alrelix.tv.model.entity.ResourceData

object VideoDefinition {
    /**
     * The lowest display among the resources, "" when there is none.
     */
    fun lowerDisplay(resources: List<ResourceData>): String =
        resources.minByOrNull { it.display.toIntOrNull() ?: Int.MAX_VALUE }?.display ?: ""
}
