package com.alrelix.tv.appear.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.setIcon
import com.alrelix.view.setIconPadding
import com.alrelix.view.loadDrawable
import org.jetbrains.anko.dip

object MenuItemTextBinder :  (TextView, String, Int) -> Unit {
    override fun invoke(view: TextView, item: String, position: Int) {
        view.text = item
        view.setIconPadding(view.context.dip(8))

        // Position 0 gets the download icon and every other position the share icon, matching
        // MenuSelectionHandler's id check.
        if (position == 0) {
            view.loadDrawable(R.drawable.ic_video_icon_download)?.apply {
                // Both icons get the same text-color tint; if loading fails, setIcon receives
                // null.
                setColorFilter(
                    ContextCompat.getColor(view.context, R.color.bassText),
                    PorterDuff.Mode.SRC_ATOP)
            }.let {
                view.setIcon(it)
            }
        } else {
            view.loadDrawable(R.drawable.ic_video_icon_share)?.apply {
                setColorFilter(
                    ContextCompat.getColor(view.context, R.color.bassText),
                    PorterDuff.Mode.SRC_ATOP
                )
            }.let {
                view.setIcon(it)
            }
        }

    }
}
