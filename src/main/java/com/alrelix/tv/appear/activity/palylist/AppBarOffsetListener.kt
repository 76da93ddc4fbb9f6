/*
 * Fades the activity's header view as the app bar collapses, turning the app bar's vertical offset
 * into the header's alpha.
 */
package com.alrelix.tv.appear.activity.palylist

import com.google.android.material.appbar.AppBarLayout
import org.jetbrains.anko.constraint.layout._ConstraintLayout

internal class AppBarOffsetListener(private val layout: _ConstraintLayout,
private  val activity:PlaylistDetailActivity
) : AppBarLayout.OnOffsetChangedListener  {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {

        activity.headerView.apply {
            // The offset is zero when the bar is fully expanded and negative while it collapses,
            // so height 200 and offset -50 give alpha 0.75.
            alpha = (height.toFloat() + i) / height
        }
    }
}
