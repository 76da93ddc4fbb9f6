package com.alrelix.tv.appear.adapter

import android.view.View
import com.alrelix.tv.appear.activity.loadProgram
import com.alrelix.tv.appear.activity.openLink
import com.alrelix.tv.appear.activity.openNavilist
import com.alrelix.tv.appear.activity.openPlaylist
import com.alrelix.tv.appear.activity.playProgram
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Image
import com.youth.banner.listener.OnBannerListener

private class BannerClickListener(
        private val view: View,
        item: HomeItem
) : OnBannerListener<Image> {

    override fun OnBannerClick(image: Image?, pos: Int) {
        // Checks run in order, so a banner with a link never opens its programme, playlist or
        // navilist.
        when {
            image != null && image.link?.isNotEmpty() == true -> view.context.openLink(image.link)
            image != null && image.programmeId?.isNotEmpty() == true -> {
                // Playback starts only after the programme loads; remark tags the play as coming
                // from a banner.
                view.context.loadProgram(image.programmeId) {
                    // an episode of -1 means no specific episode
                    view.context.playProgram(it, if (image.episode == -1) null else image.episode,
                            remark = "banner")

                }
            }
            image != null && image.playlistId?.isNotEmpty() == true -> view.context.openPlaylist(image.playlistId)
            image != null && image.navilistId?.isNotEmpty() == true -> view.context.openNavilist(navilistId = image.navilistId)
            else -> Unit
        }
    }
}
