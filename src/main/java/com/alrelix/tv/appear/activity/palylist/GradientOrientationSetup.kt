/*
 * Makes a gradient drawable fade from transparent white at the top to opaque white at the bottom.
 */
package com.alrelix.tv.appear.activity.palylist

import android.graphics.drawable.GradientDrawable

private object GradientOrientationSetup : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        //设置渐变方向
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        //渐变的颜色
        drawable.colors = intArrayOf(0x00ffffff, 0xffffffff.toInt())
    }
}
