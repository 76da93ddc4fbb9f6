/*
 * Each call builds a new opaque light gray GradientDrawable whose 15dp corner radius is converted
 * to pixels through the activity.
 */
package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.GradientDrawable
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.dip

internal class AttentionDrawableInitializer(private val activity: ProgramInfoDetailActivity) : Function0<GradientDrawable> {

    override fun invoke(): GradientDrawable = gradientDrawable {
        cornerRadius = activity.dip(15).toFloat()
        setColor(0xFFD4D4D4.toInt())
    }
}
