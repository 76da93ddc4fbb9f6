/*
 * Centres a 48dp loading image in a frame. start and stop drive its animation only when the
 * drawable is an AnimationDrawable; with any other drawable, both calls do nothing.
 */
package com.alrelix.tv.appear.view.loading

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrelix.tv.R
import org.jetbrains.anko.dip

/** The app's loading animation (R.drawable.anim_loading) centred in a frame. */
class NormalLoading(context: Context) : FrameLayout(context), Loading {
    private val image = ImageView(context).apply { setImageResource(R.drawable.anim_loading) }

    init {
        addView(image, LayoutParams(dip(48), dip(48), Gravity.CENTER))
    }

    override fun start() {
        (image.drawable as? AnimationDrawable)?.start()
    }

    override fun stop() {
        (image.drawable as? AnimationDrawable)?.stop()
    }
}
