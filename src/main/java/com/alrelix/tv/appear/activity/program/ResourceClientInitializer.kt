/*
 * Builds the activity's ResourceClient and wires its callbacks back into the activity. Messages
 * become toasts. Failures fall back to the HTTP link, or to the next resource when there is none.
 * Parsed results are cached. A switch event loads the new resource unless nothing is loaded yet or
 * it matches the current one: by quality for TYPE_100ANALYTICS programs, otherwise by resolved
 * URL. With IPFS enabled, the resource is first checked on the IO dispatcher and then loaded on
 * the main dispatcher.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.appear.view.player.net.ResourceClient
import kotlinx.coroutines.withContext

class ResourceClientInitializer(private val activity: ProgramDetailActivity) :
    () -> ResourceClient {
    @Volatile
    private var pendingResource: Any? = null

    override fun invoke(): ResourceClient {
        val client = ResourceClient(activity)
        client.setOnMessageListener { message -> activity.toastText(message) }
        client.setOnFailureListener {
            if (activity.httpResourceLink == null)
                activity.nextResource()
            else
                activity.httpPlay(activity.httpResourceLink)
        }
        client.setOnResourceSwitchListener {
            // This is recorded before the early returns, so even an ignored switch becomes the
            // target that the IO check compares against.
            pendingResource = it
            if (activity.resource === null)
                return@setOnResourceSwitchListener
            if (activity.program?.type == TYPE_100ANALYTICS) {
                if (activity.resource!!.resourceQualityTemp == it.resourceQualityTemp)
                    return@setOnResourceSwitchListener
            } else {
                if (activity.resource!!.resolveData?.url == it.resolveData?.url)
                    return@setOnResourceSwitchListener
            }

            if (!client.isIpfsEnabled()) {
                activity.loadResource(it)
                return@setOnResourceSwitchListener
            }

            launchCoroutine(ioDispatcher()) {
                val state = client.assertResources(it)
                // The user may have switched again during the IO call, so a result for a resource
                // that is no longer the latest switch target is dropped.
                if ((state is ResponseCode || state is SuccessState) && pendingResource == it)
                    withContext(mainDispatcher()) {
                        activity.loadResource(it)
                    }
            }
        }
        client.setOnResourceParsedListener { resoure, temp ->
            activity.cacheAnalytics(
                resoure,
                temp
            )
        }
        return client
    }
}
