/*
 * Binds one resource to a list item: the title shows the episode number in midrange text colour,
 * and the state view is visible only when integral is above zero. Position and count are not used.
 */
package com.alrelix.tv.appear.activity.program

import android.view.View
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.visible
import org.jetbrains.anko.textColorResource

object ResourceItemBinder : Function4<View, Resource, Int, Int, Unit> {
    override fun invoke(itemView: View, res: Resource, position: Int, count: Int) {
        itemView.findViewById<TextView>(R.id.titleId).apply {
            textColorResource = R.color.midrangeText
            text = res.episode.toString()
        }
        itemView.findViewById<View>(R.id.stateId).visible(res.integral > 0)
    }
}
