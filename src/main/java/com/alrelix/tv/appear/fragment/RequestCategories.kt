/*
 * Fetches the channel list through the fragment's program service, wrapped in runOn.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOn

suspend fun Box.requestCategories(fragment: HomeFragment) =
    runOn { fragment.programService.getChannels() }
