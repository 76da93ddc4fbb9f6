/*
 * Reacts to a radio button's checked change. A newly checked id is passed to the activity's
 * selectRadio. The LottieAnimationView with that id then plays its Lottie animation when checked,
 * or shows a 26dp static icon when unchecked.
 */
package com.alrelix.tv.appear.activity

import com.airbnb.lottie.LottieAnimationView
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

//单选按钮监听
internal class RadioCheckedListener(private val layout: _ConstraintLayout, private val activity: MainActivity) : (Int, Boolean) -> Unit by ({ checkId, isChecked ->
    if (isChecked) (activity.selectRadio(checkId))
    /**
     * The !! throws if layout holds no view with checkId.
     */
    with(layout.findViewById<LottieAnimationView>(checkId)!!) {
        // Any id other than home, download or found gets the last pair's assets.
        val (animRes, imgRes) = when (id) {
            R.id.homeRadioId -> ("home_button.json" to R.drawable.home_nor)
            R.id.downloadRadioId -> ("home_download.json" to R.drawable.home_download_nor)
            R.id.foundRadioId -> ("home_found.json" to R.drawable.home_found_nor)
            else -> ("home_my.json" to R.drawable.home_my_nor)
        }
        if (isChecked) {
            setImageDrawable(null)
            setAnimation(animRes)
            playAnimation()
        } else {
            // drawableOf returns a nullable drawable; on null the image is simply cleared.
            setImageDrawable(drawableOf(imgRes)?.apply {
                setBounds(0, 0, context.dip(26), context.dip(26))
            })
        }
    }
})
