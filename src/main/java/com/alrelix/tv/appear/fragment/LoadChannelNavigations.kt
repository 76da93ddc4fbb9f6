/*
 * Gets the channel navigation list, either reusing the list HomeFragment already holds or asking
 * the program service, as a Tribute result.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.http.gson
import app.util.debug
import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOn
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation

suspend fun Box.loadChannelNavigations(fragment: HomeListFragment): Tribute<List<Navigation>> {

    var conclusion: Tribute<List<Navigation>>
    val channels = HomeFragment.getCollection()
    // the first page may reuse the channel list already held by HomeFragment
    if (fragment.isPreloadEnabled() && fragment.pageIndex == 0 && !channels.isNullOrEmpty()) {
        debug(" get pre channelList",tag = "loadPre")
        val json = gson.toJson(channels)
        debug(json,tag = "loadPre")
        // no request is made on this path, so loading is switched off directly.
        fragment.setLoading(false)
        SingleData<List<Navigation>>().also { it.put("data", channels)
            // a made-up success result with code 200 and an empty message, so callers handle
            // reused and fetched lists alike.
            conclusion = Tribute(true, 200, "", it)
        }
    } else {
        debug(" get net channelList",tag = "loadPre")
        conclusion = runOn {
            fragment.programService.channelData("id" take "")
        }
    }

    return conclusion
}
