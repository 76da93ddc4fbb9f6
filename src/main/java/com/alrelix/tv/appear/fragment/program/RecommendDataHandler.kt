/*
 * Handles a recommendation result for DetailFragment. An unsuccessful result stops it early.
 * Otherwise, inside launchOnMain, an empty list hides the maybeLikeId label. A non-empty list
 * fills the recommend adapter, reports the listed ids, shows the label and adds the ads.
 */
package com.alrelix.tv.appear.fragment.program

import android.widget.TextView
import com.alrelix.report.Reporter
import com.alrelix.report.model.RecommendItem
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.RecommendData
import com.alrelix.view.visible
import com.alrelix.rely.launchOnMain

internal class RecommendDataHandler(val fragment: DetailFragment) : suspend (Box, RecommendData) -> Unit {
    override suspend fun invoke(box: Box, it: RecommendData) {
        // Failed responses change nothing on screen, so the label keeps whatever visibility it
        // had.
        if (!it.success) {
            return
        }
        val programmes = it.data.programmes
        // All view and adapter work below runs through launchOnMain.
        launchOnMain {
            // isNullOrEmpty treats a missing list like an empty one. The ?. lookups do nothing
            // when the fragment has no view.
            if (programmes.isNullOrEmpty()) {
                fragment.view?.findViewById<TextView>(R.id.maybeLikeId)?.let {
                    visible(it, false)
                }
            } else {
                fragment.recommendAdapter.setItems(programmes)
                // One RecommendItem per programme id, in the same order as the list given to the
                // adapter.
                val items = ArrayList<RecommendItem>()
                programmes.forEach {
                    items.add(RecommendItem(it.id))
                }
                // The activity id falls back to 0 when the context is not a ProgramDetailActivity.
                // The user and programme ids may be null.
                Reporter.recommend.begin(
                    (fragment.context as? ProgramDetailActivity)?.activityId() ?: 0L,
                    currentUser()?.id,
                    fragment.program?.id,
                    items
                )
                fragment.view?.findViewById<TextView>(R.id.maybeLikeId)?.let {
                    visible(it, true)
                }
                // Ads are added only on this non-empty branch, after the label is shown.
                fragment.addRecommendAd()
                fragment.addBannerAd()
            }
        }
    }
}
