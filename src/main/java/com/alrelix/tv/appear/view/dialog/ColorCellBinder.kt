/*
 * Binds a color value to a SimpleDraweeView cell: the color fills a rounded placeholder, and a
 * light grey rounded background appears only when the color equals PlayerSet.danmakuColor.
 */
package com.alrelix.tv.appear.view.dialog

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.model.PlayerSet
import app.res.ids.drawable.gradientDrawable
import app.util.castAndApply
import org.jetbrains.anko.dip

object ColorCellBinder : (View, Int, Int, Int) -> Unit {

    override fun invoke(
            view: View,
            item: Int,
            bit: Int,
            number: Int
    ) = view.castAndApply<SimpleDraweeView> {
        hierarchy.let {
            // Circle rounding is applied only if the hierarchy already has rounding params.
            it.roundingParams?.setRoundAsCircle(true)
            it.setPlaceholderImage(gradientDrawable {
                context.dip(8).toFloat().apply {
                    cornerRadius = this
                }
                setColor(item)
            })
        }
    }.let {
        // Assigning null otherwise clears a background left from an earlier bind of the same view.
        view.background = when (item) {
            PlayerSet.danmakuColor -> gradientDrawable {
                this.cornerRadius = view.context.dip(20).toFloat()
                this.setColor(0xFFF6F6F6.toInt())
            }
            else -> null
        }
    }
}
