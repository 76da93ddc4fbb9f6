/*
 * Binds a menu entry's text and its leading icon: position 0 gets the download icon and every
 * other position gets the share icon. Both are tinted with the bassText color using SRC_ATOP,
 * which keeps the icon's shape and replaces its color, and both are spaced 8dp from the text.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.drawableOf
import org.jetbrains.anko.dip

object MenuItemTextBinder :  (TextView, String, Int) -> Unit {
    override fun invoke(view: TextView, item: String, position: Int) {
        view.text = item
        // The padding is converted from dip, so 8 becomes 16 pixels on a screen with density 2.
        view.drawablePadding(view.context.dip(8))

        if (position == 0) {
            view.drawableOf(R.drawable.ic_video_icon_download)?.apply {
                setColorFilter(
                    ContextCompat.getColor(view.context, R.color.bassText),
                    PorterDuff.Mode.SRC_ATOP)
            }.let {
                // The tinted drawable, or null when drawableOf finds none, is passed to
                // setDrawable either way.
                view.setDrawable(it)
            }
        } else {
            view.drawableOf(R.drawable.ic_video_icon_share)?.apply {
                setColorFilter(
                    ContextCompat.getColor(view.context, R.color.bassText),
                    PorterDuff.Mode.SRC_ATOP
                )
            }.let {
                view.setDrawable(it)
            }
        }

    }
}
