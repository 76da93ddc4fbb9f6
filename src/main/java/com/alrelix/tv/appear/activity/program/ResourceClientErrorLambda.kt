/*
 * Error callback for a ResourceClient that ignores its string and throwable and shows the client's
 * errorMessage through the factory's activity.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.view.player.net.ResourceClient

internal class ResourceClientErrorLambda(
    private val client: ResourceClient,
    private val factory: ResourceClientFactory,
) : (String, Throwable?) -> Unit {
    override fun invoke(s: String, throwable: Throwable?) {
        factory.activity.showResourceError(client.errorMessage)
    }
}
