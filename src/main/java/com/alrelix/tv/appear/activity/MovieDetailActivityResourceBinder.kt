/*
 * Binds one Resource to an item view: the title shows the episode number in midrangeText color,
 * and the state view is visible only when integral is above zero.
 */
package com.alrelix.tv.appear.activity

import android.view.View
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.visible
import org.jetbrains.anko.setTextColorResource

internal object MovieDetailActivityResourceBinder : Function4<View, Resource, Int, Int, Unit> {
    override fun invoke(itemView: View, data: Resource, position: Int, extra: Int) {
        itemView.findViewById<TextView>(R.id.titleId).apply { setTextColorResource(R.color.midrangeText) }.text = data.episode.toString()
        itemView.findViewById<View>(R.id.stateId).visible(data.integral > 0)
    }
}
