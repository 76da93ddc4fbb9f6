/*
 * Passes each resource-change notification, with its consumed flag, unchanged to
 * notifyResourceChanged on the factory's activity.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.model.entity.Resource

internal class ResourceClientNotifyLambda(
    private val factory: ResourceClientFactory,
) : (Resource, Boolean) -> Unit {
    override fun invoke(resource: Resource, isConsumed: Boolean) {
        factory.activity.notifyResourceChanged(resource, isConsumed)
    }
}
