/*
 * Switches playback to the IPFS address of a resource's hash once the player is ready. It polls
 * the player state every 50 ms until it reads 2 or the scope is no longer active. It stops if the
 * activity has moved on to another resource or IPFS has been disabled. The switch runs on the main
 * dispatcher, and only a successful switch clears the HTTP-play flag and updates the definition
 * label and title.
 */
package com.alrelix.tv.appear.activity.program

import app.util.Log2
import com.alrelix.ipfs.getOfIpfsVideo
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.model.entity.ResourceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.switchIpfsResource(
    resourceData: ResourceData,
    activity: ProgramDetailActivity,
    resource: Resource
) {
    // wait until the player reports state 2 before switching
    while (activity.player.currentState != 2 && this.isActive)
        delay(50)
    Log2.debug(
        "player state ${activity.player.currentState}",
        "ResourceClientTest"
    )
    if (resource != activity.resource || !activity.resourceClient.isIpfsEnabled())
        return

    withContext(mainDispatcher()) {
        Log2.debug("switch ipfs resource ${getOfIpfsVideo(resourceData.hash)}", "ResourceClientTest")
        activity.player.hash = resourceData.hash
        activity.player.switchUrl(
            getOfIpfsVideo(resourceData.hash)
        ) { complete ->
            if (complete) {
                activity.player.httpPlay = false
                activity.notifyDefinitionChanged(resourceData.display)

                activity.player.bottomContainer?.definitionText = resourceData.displayName
                // The title is the program title, then the index text for serials, then a space,
                // the display value and "P"; a display of 720 ends the title with " 720P".
                activity.player.titleTextView?.text = buildString {
                    append(activity.program!!.title)
                    if (activity.program?.isSerial == true)
                        append(activity.getString(R.string.resource_index_with, activity.sign))
                    append(' ')
                    append(resourceData.display)
                    append('P')
                }
            }
        }
    }
}
