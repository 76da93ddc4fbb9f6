// Stands in for MagicIndicator (not served by Maven Central): the mark a CommonNavigator draws under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.graphics.Rect

interface IPagerIndicator {
    fun onPageSelected(position: Int)
    /** The bounds of each title view, in the navigator's coordinates. */
    fun onPositionDataProvide(dataList: List<Rect>)
}
