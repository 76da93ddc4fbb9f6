/*
 * Routes a tapped banner image to a screen. A link opens a web page; otherwise the first non-empty
 * id among programme, playlist and navigation list picks the screen.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import com.alrelix.tv.appear.activity.morePrograms
import com.alrelix.tv.appear.activity.playlistDetail
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.web
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Image
import com.youth.banner.listener.OnBannerListener

internal class BannerClickListener(
        private val view: View,
        item: HomeItem
) : OnBannerListener<Image> {

    override fun OnBannerClick(image: Image?, pos: Int) {
        // Branches are tried in order, so an image with both a link and a programmeId opens only
        // the web page. A null image, or one whose four fields are all null or empty, does
        // nothing.
        when {
            image != null && image.link?.isNotEmpty() == true -> view.context.web(image.link)
            image != null && image.programmeId?.isNotEmpty() == true -> {
                // Playback starts only after the programme loads; origin tags the play as coming
                // from a banner.
                view.context.programDetail(image.programmeId, success = {
                    // an episode of -1 means no specific episode
                    view.context.programDetail(it, if (image.episode == -1) null else image.episode,
                            origin = "banner")

                })
            }
            image != null && image.playlistId?.isNotEmpty() == true -> view.context.playlistDetail(image.playlistId)
            image != null && image.navilistId?.isNotEmpty() == true -> view.context.morePrograms(navigationId = image.navilistId)
            else -> Unit
        }
    }
}
