/*
 * Configures a GradientDrawable as a vertical two-color fill with rounded corners, sizing the
 * corners from the TextView's context.
 */
package com.alrelix.tv.appear.activity.palylist

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class GradientBackground(private val textView: TextView) : ((GradientDrawable)) -> Unit {

    override fun invoke(drawable: GradientDrawable) {

        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM

        drawable.colors = intArrayOf(

            0xffff5d80.toInt(),

            0xfff62350.toInt()

        )//colors

        // Converts 22 dp to pixels so the corners match across screen densities.
        drawable.cornerRadius = textView.context.dip(22).toFloat()

    }//invoke


}//GradientBackground
